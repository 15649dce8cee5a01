/*
 * Declares one callback that receives a selected color as an int.
 */
package app.scene;

public interface SlotListener {
    void onColorSelected(int color);
}
