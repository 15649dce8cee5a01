/*
 * Parcelable creator whose kind picks what it rebuilds: kind 0 returns the shared
 * ParcelState.EMPTY instance, and any other kind builds a SavedLayoutState from the parcel. Both
 * createFromParcel overloads branch the same way. The one-argument form reads with a null class
 * loader.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.layout.SavedLayoutState;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (this.kind) {
            case 0:
                // Kind 0 state carries no superclass state, so a non-null parcelable here means
                // the parcel does not match and reading stops with an exception.
                if (in.readParcelable((ClassLoader) null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ParcelState.EMPTY;
            default:
                return new SavedLayoutState(in, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new ParcelState[size];
            default:
                return new SavedLayoutState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                if (in.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return ParcelState.EMPTY;
            default:
                return new SavedLayoutState(in, loader);
        }
    }
}
