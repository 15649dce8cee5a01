/*
 * Holds untyped Object slots that each constructor fills from a different set of arguments.
 * build() casts the slots to the types tz needs, requires four of them to be non-null, and creates
 * the tz. saveLastRequestTime is a standalone helper: it writes the largest C() among signals
 * whose U() is 2 into the offline_signal_statistics table.
 */
package game.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.a20;
import com.google.android.gms.internal.ads.bs0;
import com.google.android.gms.internal.ads.c80;
import com.google.android.gms.internal.ads.d30;
import com.google.android.gms.internal.ads.iv;
import com.google.android.gms.internal.ads.jc;
import com.google.android.gms.internal.ads.jq;
import com.google.android.gms.internal.ads.m40;
import com.google.android.gms.internal.ads.o40;
import com.google.android.gms.internal.ads.qw0;
import com.google.android.gms.internal.ads.rv0;
import com.google.android.gms.internal.ads.ts0;
import com.google.android.gms.internal.ads.tz;
import com.google.android.gms.internal.ads.v70;
import com.google.android.gms.internal.ads.v8;
import com.google.android.gms.internal.ads.xd;
import com.google.android.gms.internal.ads.xz;
import com.google.android.gms.internal.ads.y90;

import ads.DefaultModule;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AdBuilder.java
 * 廣告元件建構
 */
public final class AdBuilder implements m40 {
    /**
     * Slot names do not match what is stored in them: the six-argument form puts the Context in
     * listener and the rv0 in context, and the WebView form puts a String in adInfo and an empty
     * string in adUnitId.
     */
    public Object context;
    public Object listener;
    public Object adSize;
    public Object requestOptions;
    public Object adUnitId;
    public Object adInfo;
    public Object adbuilder;

    public AdBuilder() {
        context = new DefaultModule();
        adSize = new DefaultModule();
    }

    /**
     * Each cast runs before its check, so a slot of the wrong type fails with ClassCastException
     * and a null slot fails in checkBuilderRequirement. listener, requestOptions and adbuilder are
     * not checked and may pass through as null.
     */
    public final tz build() {
        Preconditions.checkBuilderRequirement((v70) adUnitId, v70.class);
        Preconditions.checkBuilderRequirement((o40) adInfo, o40.class);
        Preconditions.checkBuilderRequirement((y90) context, y90.class);
        Preconditions.checkBuilderRequirement((a20) adSize, a20.class);
        return new tz((xz) listener, (a20) adSize, (y90) context, new jq(24), new jq(13), (v70) adUnitId, (o40) adInfo, new v8(), (ts0) requestOptions, (bs0) adbuilder);
    }

    /**
     * Keeps the largest C() among entries with U() == 2, starting from 0. For example, qualifying
     * values 5, 9 and 7 store 9. If no entry qualifies, the table is left untouched.
     */
    public static final void saveLastRequestTime(SQLiteDatabase database, ArrayList arrayList) {
        long i = 0L;
        for (int j = arrayList.size(), k = 0; k < j; k++) {
            xd signal = (xd) arrayList.get(k);
            if (signal.U() == 2 && signal.C() > i)
                i = signal.C();
        }
        if (i != 0L) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("value", Long.valueOf(i));
            database.update("offline_signal_statistics", contentValues, "statistic_name = 'last_successful_request_time'", null);
        }
    }

    /**
     * adSize is not taken from a parameter here. It is filled from a static lookup at the end.
     */
    public AdBuilder(Context appContext, iv adUnit, jc config, d30 system, String ad, rv0 slot) {
        this.listener = appContext;
        this.adUnitId = adUnit;
        this.requestOptions = config;
        this.adbuilder = system;
        this.adInfo = ad;
        this.context = slot;
        this.adSize = zzt.zzo().c();
    }

    public AdBuilder(xz adViewListener) {
        this.listener = adViewListener;
    }

    /**
     * The string parameter named color goes into adInfo and jsonObj into adSize. adbuilder and
     * context start as an empty list and an empty map.
     */
    public AdBuilder(c80 context, WebView webView, String color, qw0 jsonObj) {
        this.adbuilder = new ArrayList();
        this.context = new HashMap<>();
        this.listener = context;
        this.requestOptions = webView;
        this.adSize = jsonObj;
        this.adInfo = color;
        this.adUnitId = "";
    }
}
