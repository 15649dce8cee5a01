/*
 * Passes the chosen colour on before dismissing, so the listener runs while the dialog is still
 * open.
 */
package com.google.android.gms.internal.ads;

import app.scene.ColorPickerDialog;
import app.scene.SlotListener;

/**
 * The app's own (despite its package): hands the colour the wheel picked to the dialog's listener
 * and closes the dialog.
 */
public final class ColorPickedListener implements SlotListener {
    public final ColorPickerDialog dialog;

    public ColorPickedListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColorSelected(int color) {
        dialog.listener.onColorSelected(color);
        dialog.dismiss();
    }
}
