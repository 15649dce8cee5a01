/*
 * Base saved state that carries a parent state through a parcel, with EMPTY standing in for null
 * so that a missing parent survives the round trip.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved view state that keeps its parent's state. EMPTY stands for "no parent state" and is
 * what a null parent state reads back as.
 */
public class ParcelState implements Parcelable {
    public static final ParcelState EMPTY = new ParcelState();

    public static final Parcelable.Creator CREATOR = new ParcelCreator(0);

    public final Parcelable superState;

    private ParcelState() {
        this.superState = null;
    }

    public ParcelState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // Passing EMPTY stores null, which writeToParcel writes as a null parcelable and the
        // parcel constructor then reads back as EMPTY.
        this.superState = superState != EMPTY ? superState : null;
    }

    public ParcelState(Parcel in, ClassLoader loader) {
        Parcelable state = in.readParcelable(loader);
        this.superState = state != null ? state : EMPTY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
