// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class d30 {
    public final int kind;
    /** A Base64OutputStream (NO_WRAP) over bytes. */
    public Object c;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public d30(int kind) {
        this.kind = kind;
        this.c = new Base64OutputStream(bytes, Base64.NO_WRAP);
    }

    /** Closes the stream and returns the Base64 text written to it. */
    @Override
    public String toString() {
        try {
            ((Base64OutputStream) c).close();
        } catch (IOException e) {
            ev.zzh("Unable to close the Base64 stream", e);
        }
        return new String(bytes.toByteArray(), StandardCharsets.US_ASCII);
    }
}
