/*
 * Wraps one item view and rejects null at construction, so itemView is never null.
 */
package app.layout;

import android.view.View;

/** One item view of a list. */
public class ViewHolderItem {
    public final View itemView;

    public ViewHolderItem(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }
}
