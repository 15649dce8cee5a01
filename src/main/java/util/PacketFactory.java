/*
 * Builds and decodes the pieces of network packets: create picks a payload type from the message
 * id, toBytes and readInt convert ints to and from four big-endian bytes, and tokenize splits
 * typed text into words.
 */
package util;

import app.layout.NetMessage;

import java.util.ArrayList;

public final class PacketFactory {

    /**
     * Ids 1 (hello) and 14 (announcement) carry a name and seed, 3 and 11 a text, the rest
     * nothing.
     */
    public static NetMessage create(int id) {
        NetMessage message = new NetMessage();
        message.id = id;
        if (id == 1 || id == 14) {
            message.payloadType = 1;
        } else if (id == 3 || id == 11) {
            message.payloadType = 2;
        }
        return message;
    }

    /** Big-endian. */
    public static byte[] toBytes(int value) {
        // E.g. 0x01020304 gives {1, 2, 3, 4}; the cast keeps only the low eight bits of each
        // shifted value.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int readInt(int offset, byte[] bytes) {
        // Masking each byte with 0xff stops sign extension, so byte 0xFF adds 255 rather than -1;
        // offset + 3 must lie inside the array.
        return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16
                | (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
    }

    public static int bytesToInt(int offset, byte[] bytes) {
        return readInt(offset, bytes);
    }

    /**
     * The words of a line: whitespace separates words, and with splitPunctuation so does every
     * character that is not a letter, a digit or an apostrophe.
     */
    public static String[] tokenize(String text, boolean splitPunctuation) {
        ArrayList<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        // Running one step past the end and treating that step as a space flushes the last word
        // without extra code after the loop.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : ' ';
            boolean separator = Character.isWhitespace(c)
                    || (splitPunctuation && !Character.isLetterOrDigit(c) && c != '\'');
            if (!separator) {
                word.append(c);
            } else if (word.length() > 0) {
                words.add(word.toString());
                word.setLength(0);
            }
        }
        return words.toArray(new String[0]);
    }
}
