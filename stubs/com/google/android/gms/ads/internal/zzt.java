// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ads.a20;

import ads.DefaultModule;

public class zzt {
    private static final zzt INSTANCE = new zzt();

    public static zzt zzo() {
        return INSTANCE;
    }

    /** The ad size. */
    public a20 c() {
        return new DefaultModule();
    }
}
