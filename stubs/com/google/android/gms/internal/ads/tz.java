// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class tz {
    public final xz a;
    public final a20 b;
    public final y90 c;
    public final jq d;
    public final jq e;
    public final v70 f;
    public final o40 g;
    public final v8 h;
    public final ts0 i;
    public final bs0 j;

    public tz(xz a, a20 b, y90 c, jq d, jq e, v70 f, o40 g, v8 h, ts0 i, bs0 j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
