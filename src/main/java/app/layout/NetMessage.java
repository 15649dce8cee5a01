/*
 * Serialises a message into one length-prefixed byte array: the body is gathered as chunks in a
 * ShingleHasher, then its byte count is written ahead of the chunks.
 */
package app.layout;

import game.layout.ShingleHasher;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import util.PacketFactory;

/**
 * One packet: int length of what follows, int id, int type, int payloadType, then for payloadType
 * 1 the device name and seed, for payloadType 2 the text. A string is an int byte count and the
 * bytes.
 */
public final class NetMessage {
    public int id;
    public int type;
    public int payloadType;
    public String deviceName;
    public int seed;
    public String text;

    public final byte[] toBytes() {
        ShingleHasher writer = new ShingleHasher();
        writer.writeInt(id);
        writer.writeInt(type);
        writer.writeInt(payloadType);
        // deviceName or text must be non-null for the payloadType that writes it, since
        // writeString calls getBytes on it; any other payloadType sends only the three ints.
        if (payloadType == 1) {
            writeString(writer, deviceName);
            writer.writeInt(seed);
        } else if (payloadType == 2) {
            writeString(writer, text);
        }
        // With 4-byte ints, a payloadType 2 message with text "hi" has an 18-byte body (three
        // ints, a count, two bytes), so 22 bytes go out.
        ByteArrayOutputStream out = new ByteArrayOutputStream(writer.size + 4);
        out.write(PacketFactory.toBytes(writer.size), 0, 4);
        for (Object part : (Vector) writer.buffer) {
            out.write((byte[]) part, 0, ((byte[]) part).length);
        }
        return out.toByteArray();
    }

    // Same charset as ShingleHasher.readString, which decodes with the platform default.
    private static void writeString(ShingleHasher writer, String value) {
        byte[] bytes = value.getBytes();
        writer.writeInt(bytes.length);
        ((Vector) writer.buffer).add(bytes);
        writer.size += bytes.length;
    }
}
