// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class ev {
    public static void zzh(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
