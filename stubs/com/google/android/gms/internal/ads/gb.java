// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class gb {
    /** Index of the entry's text in the list it is read with. */
    public int e;

    public gb(int e) {
        this.e = e;
    }
}
