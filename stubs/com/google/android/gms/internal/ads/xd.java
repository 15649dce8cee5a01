// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class xd {
    private final int u;
    private final long c;

    public xd(int u, long c) {
        this.u = u;
        this.c = c;
    }

    public int U() {
        return u;
    }

    public long C() {
        return c;
    }
}
