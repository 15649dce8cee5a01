// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import kotlin.jvm.internal.Intrinsics;

public class xr1 {
    /** Throws NullPointerException naming the expression when value is null. */
    public static void f(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
