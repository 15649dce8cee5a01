/*
 * Adds list-item bookkeeping to plain width and height parameters; position stays -1 until
 * something assigns it, and both getters return the fields unchanged.
 */
package app.layout;

import android.view.ViewGroup;

/** Layout parameters of a list item: its adapter position and whether it is being removed. */
public class LayoutParams extends ViewGroup.LayoutParams {
    public int position = -1;
    public boolean removed;

    public LayoutParams(int width, int height) {
        super(width, height);
    }

    public boolean isItemRemoved() {
        return removed;
    }

    public int getViewPosition() {
        return position;
    }
}
