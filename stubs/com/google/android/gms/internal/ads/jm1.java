// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public class jm1 {
    /** The EdgeEffect(Context, AttributeSet) constructor, API 31 and up. */
    public static EdgeEffect f(Context context, AttributeSet attrs) {
        return new EdgeEffect(context, attrs);
    }
}
