package com.google.android.gms.internal.ads;

import android.content.res.Resources;

import com.game.wifikeyboard.R;

/**
 * The app's own layout table (despite its package), in one portrait design space of 1080 by 1920
 * units. Offsets are {x, y}; hit boxes {left, top, right, bottom} relative to their offset; list
 * bounds {x, y, width, height}.
 */
public final class e_2 {
    /** Heading of setup panel 4. */
    public static String W0;

    // Lobby: guide button (C, D; G when loaded), start button (E, F), logo button (H, I), links
    // (J, K and L, M), version label (N), title banner (x), app strip (y, z).
    public static final int[] C = {80, 600};
    public static final int[] D = {0, 0, 420, 300};
    public static final int[] E = {580, 600};
    public static final int[] F = {0, 0, 420, 300};
    public static final int[] G = {330, 1100};
    public static final int[] H = {440, 340};
    public static final int[] I = {0, 0, 200, 200};
    public static final int[] J = {120, 1450};
    public static final int[] K = {0, 0, 360, 180};
    public static final int[] L = {600, 1450};
    public static final int[] M = {0, 0, 360, 180};
    public static final int[] N = {1040, 1840};
    public static final int[] x = {90, 60};
    public static final int[] y = {40, 1000};
    public static final int[] z = {0, 0, 1000, 300};
    /** First tile {x, y} relative to the strip, slot width, wait ticks. */
    public static final int[] A = {40, 50, 220, 60};
    /** The strip's clip {x, y, w, h} relative to the strip. */
    public static final int[] B = {20, 50, 960, 200};
    /** The 13 strip tiles. */
    public static final int[] j0 = {26, 27, 28, 29, 30, 31, 32, 33, 37, 39, 40, 42, 43};

    // Focus frames, {x, y}: lobby guide, start, loaded guide, link 1, strip, link 2; setup guide
    // setup, back, next, previous, name, colour.
    public static final int[] m1 = {60, 580};
    public static final int[] n1 = {560, 580};
    public static final int[] o1 = {310, 1080};
    public static final int[] q1 = {100, 1430};
    public static final int[] r1 = {20, 980};
    public static final int[] p1 = {580, 1430};
    public static final int[] s1 = {420, 1380};
    public static final int[] t1 = {405, 1680};
    public static final int[] u1 = {720, 1380};
    public static final int[] v1 = {120, 1380};
    public static final int[] w1 = {130, 780};
    public static final int[] x1 = {680, 780};

    // Setup guide: panels (X0), setup (Y0, Z0), next (a1_3, b1), previous (c1, d1), back (e1, f1),
    // heading centre (g1), colour (h1, l1), name button (i1, k1), name label (j1).
    public static final int[] X0 = {90, 150};
    public static final int[] Y0 = {440, 1400};
    public static final int[] Z0 = {0, 0, 200, 200};
    public static final int[] a1_3 = {740, 1400};
    public static final int[] b1 = {0, 0, 200, 200};
    public static final int[] c1 = {140, 1400};
    public static final int[] d1 = {0, 0, 200, 200};
    public static final int[] e1 = {425, 1700};
    public static final int[] f1 = {0, 0, 230, 100};
    public static final int[] g1 = {540, 250};
    public static final int[] h1 = {700, 800};
    public static final int[] l1 = {0, 0, 230, 100};
    public static final int[] i1 = {150, 800};
    public static final int[] k1 = {0, 0, 230, 100};
    public static final int[] j1 = {150, 500};

    // Remote keyboard, upright: history list (I0); rotate, up, back, left, ok, right, delete,
    // down, done, volume down, volume up, home, each offset followed by its hit box.
    public static final int[] I0 = {40, 200, 1000, 600};
    public static final int[] k0 = {20, 1300};
    public static final int[] l0 = {0, 0, 200, 200};
    public static final int[] m0 = {440, 860};
    public static final int[] n0 = {0, 0, 200, 200};
    public static final int[] o0 = {20, 860};
    public static final int[] p0 = {0, 0, 200, 200};
    public static final int[] q0 = {230, 1080};
    public static final int[] r0 = {0, 0, 200, 200};
    public static final int[] s0 = {440, 1080};
    public static final int[] t0 = {0, 0, 200, 200};
    public static final int[] u0_3 = {650, 1080};
    public static final int[] v0 = {0, 0, 200, 200};
    public static final int[] w0 = {20, 1520};
    public static final int[] x0 = {0, 0, 410, 200};
    public static final int[] y0 = {440, 1300};
    public static final int[] z0 = {0, 0, 200, 200};
    public static final int[] A0 = {650, 1520};
    public static final int[] B0 = {0, 0, 410, 200};
    public static final int[] C0 = {20, 1080};
    public static final int[] D0 = {0, 0, 200, 200};
    public static final int[] E0 = {860, 1080};
    public static final int[] F0 = {0, 0, 200, 200};
    public static final int[] G0 = {860, 860};
    public static final int[] H0 = {0, 0, 200, 200};

    // Remote keyboard, sideways (the text bar runs down the left edge): list (V0), then the same
    // buttons' offsets in the same order.
    public static final int[] V0 = {240, 40, 800, 500};
    public static final int[] J0 = {240, 1040};
    public static final int[] K0 = {450, 600};
    public static final int[] L0 = {240, 600};
    public static final int[] M0 = {240, 820};
    public static final int[] N0 = {450, 820};
    public static final int[] O0 = {660, 820};
    public static final int[] P0 = {240, 1260};
    public static final int[] Q0 = {450, 1040};
    public static final int[] R0 = {660, 1260};
    public static final int[] S0 = {870, 820};
    public static final int[] T0 = {870, 600};
    public static final int[] U0 = {870, 1040};

    // Search screen: keyboard list (S), search button (O, P), back button (Q, T).
    public static final int[] S = {40, 200, 1000, 1200};
    public static final int[] O = {140, 1550};
    public static final int[] P = {0, 0, 300, 200};
    public static final int[] Q = {710, 1600};
    public static final int[] T = {0, 0, 230, 100};

    public e_2(Resources resources) {
        W0 = resources.getString(R.string.setup_heading);
    }
}
