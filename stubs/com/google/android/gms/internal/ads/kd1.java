// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.util.Comparator;

/** Orders gb entries by their e, smallest first. */
public class kd1 implements Comparator<gb> {
    public final int kind;

    public kd1(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(gb first, gb second) {
        return Integer.compare(first.e, second.e);
    }
}
