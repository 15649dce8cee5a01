/*
 * Shows a dialog whose content is a ColorWheelView seeded with the caller's initial color. It also
 * holds the hue table and the hue-to-color mapping that the wheel uses, so the painted ring and
 * the picked color come from the same six equal segments.
 */
package app.scene;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.internal.ads.ColorPickedListener;

public final class ColorPickerDialog extends Dialog {
    /**
     * Red sits at both ends so the seventh entry closes the circle; a SweepGradient given no
     * positions spaces the entries evenly, matching the one-sixth segments in colorForHue.
     */
    public static final int[] HUE_COLORS = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};

    public final int initialColor;

    public final SlotListener listener;

    // interpolates between the neighbouring entries of HUE_COLORS
    public static int colorForHue(float hue) {
        int[] colors = HUE_COLORS;
        if (hue <= 0.0F) {
            return colors[0];
        }
        if (hue >= 1.0F) {
            return colors[6];
        }
        // Example: hue 0.25 gives scaled 1.5, index 1 and fraction 0.5, blending MAGENTA toward
        // BLUE; red becomes round(-127.5) + 255 = 128, so the result is opaque (128, 0, 255).
        float scaled = hue * 6;
        int index = (int) scaled;
        float fraction = scaled - index;
        int from = colors[index];
        int to = colors[index + 1];
        int alpha = Color.alpha(from);
        int newAlpha = Math.round((Color.alpha(to) - alpha) * fraction) + alpha;
        int red = Color.red(from);
        int newRed = Math.round((Color.red(to) - red) * fraction) + red;
        int green = Color.green(from);
        int newGreen = Math.round((Color.green(to) - green) * fraction) + green;
        int blue = Color.blue(from);
        return Color.argb(newAlpha, newRed, newGreen, Math.round(fraction * (Color.blue(to) - blue)) + blue);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The initial color becomes the wheel's starting dot fill, and the wheel reports back
        // through a ColorPickedListener built around this dialog.
        setContentView(new ColorWheelView(getContext(), new ColorPickedListener(this), this.initialColor));
        setTitle("Pick a Color");
    }

    public ColorPickerDialog(Context context, SlotListener slotListener, int initialColor) {
        super(context);
        this.listener = slotListener;
        this.initialColor = initialColor;
    }
}
