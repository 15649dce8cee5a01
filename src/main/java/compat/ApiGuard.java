/*
 * Rejects calls on devices older than the API level that added EdgeEffect's attribute constructor,
 * so callers fail fast with UnsupportedOperationException.
 */
package compat;

import android.os.Build;

public final class ApiGuard {
    /** The first API level with EdgeEffect(Context, AttributeSet). */
    public static final int EDGE_EFFECT_ATTRIBUTES = 31;

    private ApiGuard() {
    }

    /** Throws UnsupportedOperationException below API 31. */
    public static void check() {
        if (Build.VERSION.SDK_INT < EDGE_EFFECT_ATTRIBUTES) {
            // On API 30 the message reads needs API 31, running 30.
            throw new UnsupportedOperationException("needs API " + EDGE_EFFECT_ATTRIBUTES + ", running " + Build.VERSION.SDK_INT);
        }
    }
}
