// Stand-in for an ad SDK internal class that no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class kb extends hb {
    public final int length;

    public kb(int length) {
        this.length = length;
    }

    /** The first length bytes of the SHA-512 of the text's UTF-8 bytes. */
    @Override
    public byte[] b(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, Math.min(length, digest.length));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
