/*
 * Writes the layout's own Parcelable after the parent state, and reading takes them back in the
 * same order.
 */
package app.layout;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.parcel.ParcelState;

/** The saved state of a list view: its parent's state and its layout's state. */
public class SavedLayoutState extends ParcelState {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(1);

    public Parcelable layoutState;

    public SavedLayoutState(Parcelable superState) {
        super(superState);
    }

    public SavedLayoutState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader falls back to this class's loader, so the layout state can still be
        // rebuilt.
        this.layoutState = in.readParcelable(loader != null ? loader : SavedLayoutState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(layoutState, flags);
    }
}
