/*
 * Serves two unrelated roles through shared untyped fields: a shingle hasher and a simple binary
 * reader and writer. computeShingleHash sorts the entries, normalizes and lower-cases the text
 * each one points to, and splits it into lines and words. It collects distinct runs of offset
 * consecutive words until size of them are gathered, writes buffer's b result for each into a
 * Base64 stream, and returns output.toString(). writeInt appends four-byte chunks to a Vector, and
 * readInt and readString walk a byte array by advancing offset.
 */
package game.layout;

import android.util.Base64OutputStream;

import com.google.android.gms.internal.ads.d30;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.ev;
import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.hb;
import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.internal.ads.kd1;
import com.google.android.gms.internal.ads.l6;

import util.PacketFactory;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public final class ShingleHasher {
    /**
     * size is the shingle limit when hashing but a byte count for writeInt. offset is the shingle
     * length when hashing but the read position for readInt and readString.
     */
    public int size;
    public int offset;
    public Object buffer;
    public Object data;

    public ShingleHasher(int size, ArrayList buffer, int offset, l6 data) {
        this.size = size;
        this.buffer = buffer;
        this.offset = offset;
        this.data = data;
    }

    public ShingleHasher() {
        this.buffer = new Vector();
    }

    public ShingleHasher(int capacity) {
        this.buffer = new e3_2[capacity];
        this.offset = 0;
    }

    public ShingleHasher(int size, int arrayLength, int offset) {
        this.size = size;
        // Lengths outside 0 to 64 become 64, and a shingle length of zero or less becomes 1. For
        // example, arguments 100, 200, 0 give length 64 and one-word shingles.
        if (arrayLength > 64 || arrayLength < 0) {
            arrayLength = 64;
        }
        if (offset <= 0) {
            this.offset = 1;
        } else {
            this.offset = offset;
        }
        this.buffer = new kb(arrayLength);
    }

    public ShingleHasher(byte[] data) {
        this.data = data;
        this.offset = 0;
    }

    public final String computeShingleHash(ArrayList arrayList, ArrayList arrayList2) {
        // Sorting fixes the scan order, which decides which shingles are kept once the size limit
        // is reached.
        Collections.sort(arrayList2, new kd1(3));
        HashSet hashSet = new HashSet();
        int i = 0;
        loop:
        for (int j = arrayList2.size(); i < j; i++) {
            String normalized = Normalizer.normalize((CharSequence) arrayList.get(((gb) arrayList2.get(i)).e), Normalizer.Form.NFKC);
            Locale locale = Locale.US;
            String[] lines = normalized.toLowerCase(locale).split("\n");
            if (lines.length != 0) {
                int k = 0, l = lines.length;
                while (k < l) {
                    String line = lines[k];
                    if (line.contains("'")) {
                        // Split a possessive 's off the word, blank out any other apostrophe
                        StringBuilder builder = new StringBuilder(line);
                        int pos = 1;
                        boolean changed = false;
                        while (pos + 2 <= builder.length()) {
                            if (builder.charAt(pos) == '\'') {
                                boolean possessive = false;
                                if (builder.charAt(pos - 1) != ' ') {
                                    if (builder.charAt(pos + 1) == 's' || builder.charAt(pos + 1) == 'S') {
                                        if (pos + 2 == builder.length()) {
                                            possessive = true;
                                        } else if (builder.charAt(pos + 2) == ' ') {
                                            possessive = true;
                                        }
                                    }
                                    // In "bob's car" the apostrophe is followed by s and a space,
                                    // so a space is inserted, giving "bob 's car", and pos skips
                                    // past the s. In "don't" the apostrophe becomes a space. An
                                    // apostrophe at the first or last position is never examined.
                                    if (possessive) {
                                        builder.insert(pos, ' ');
                                        pos = pos + 2;
                                    } else {
                                        builder.setCharAt(pos, ' ');
                                    }
                                } else {
                                    builder.setCharAt(pos, ' ');
                                }
                                changed = true;
                            }
                            pos = pos + 1;
                        }
                        String replaced;
                        if (!changed) {
                            replaced = null;
                        } else {
                            replaced = builder.toString();
                        }
                        if (replaced != null) {
                            // This overwrites data, the same field readInt and readString read as
                            // a byte array.
                            this.data = replaced;
                            line = replaced;
                        }
                    }
                    String[] words = PacketFactory.tokenize(line, true);
                    // Lines with fewer than offset words add nothing. Otherwise each start
                    // position yields one shingle, and the first window that runs off the end
                    // stops the line. For example, words a b c with offset 2 give "a b" and "b c".
                    if (words.length >= this.offset) {
                        shingles:
                        for (int m = 0; m < words.length; m++) {
                            String shingle = "";
                            for (int n = 0; n < this.offset; n++) {
                                int index = m + n;
                                if (index >= words.length) {
                                    break shingles;
                                }
                                if (n > 0) {
                                    shingle = shingle.concat(" ");
                                }
                                shingle = shingle.concat(String.valueOf(words[index]));
                            }
                            hashSet.add(shingle);
                            // Reaching size distinct shingles ends all scanning at once, across
                            // lines and entries.
                            if (hashSet.size() >= this.size) {
                                break loop;
                            }
                        }
                        if (hashSet.size() >= this.size) {
                            break loop;
                        }
                    }
                    k = k + 1;
                }
            }
        }
        d30 output = new d30(7);
        Iterator iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            // A write failure is logged and stops the loop, and whatever output.toString() gives
            // is still returned.
            try {
                ((Base64OutputStream)output.c).write(((hb)this.buffer).b((String) iterator.next()));
            } catch (IOException e) {
                ev.zzh("Error while writing hash to byteStream", e);
                break;
            }
        }
        return output.toString();
    }

    public final void writeInt(int i) {
        ((Vector) this.buffer).add(PacketFactory.toBytes(i));
        this.size = this.size + 4;
    }

    public final int readInt() {
        // Reads at the current offset and then advances it by 4, so calls must follow the byte
        // layout in order.
        int value = PacketFactory.readInt(this.offset, (byte[]) this.data);
        this.offset = this.offset + 4;
        return value;
    }

    public final String readString() {
        // A string is stored as a length int followed by that many bytes, decoded with the
        // platform default charset. For example, length 3 followed by abc advances offset by 7.
        int length = readInt();
        String str = new String((byte[]) this.data, this.offset, length);
        this.offset = this.offset + length;
        return str;
    }
}
