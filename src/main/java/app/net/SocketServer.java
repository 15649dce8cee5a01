/*
 * Accepts TCP connections on port 9911 one at a time, each carrying a single length-prefixed
 * packet. run maps the remote host to a ClientInfo with a stable index, decodes one packet and
 * passes it to listener.onPacket with that index, then closes the connection. running must be true
 * and listener set before run starts.
 */
package app.net;

import android.util.Log;

import app.layout.NetMessage;

import game.layout.ShingleHasher;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;

import util.PacketFactory;

public final class SocketServer implements Runnable {

    /**
     * Holds the 4-byte size prefix; readPacket fills it in place, so two overlapping readPacket
     * calls would share it.
     */
    public final byte[] headerBuffer = new byte[4];
    public final ConcurrentSkipListMap<Integer, ClientInfo>
            clientsByIndex = new ConcurrentSkipListMap<>();
    public final ConcurrentSkipListMap
            clientsByAddress = new ConcurrentSkipListMap<>();

    public boolean running;

    public ServerSocket serverSocket;
    public ServerListener listener;

    /**
     * Clients are matched by host string only, so every connection from one host shares one
     * ClientInfo. A new host gets the lowest free index from 2 up: with 2 and 3 taken it gets 4.
     */
    public final ClientInfo getClient(final Socket socket) {
        String address = socket.getInetAddress().getHostAddress();
        Iterator iterator = this.clientsByIndex.values().iterator();
        while (iterator.hasNext()) {
            ClientInfo client = (ClientInfo) iterator.next();
            if (client.host.equals(address)) {
                return client;
            }
        }
        ClientInfo player = new ClientInfo();
        player.host = address;
        int index = 2;
        while (index >= 0 && this.clientsByIndex.get(index) != null) {
            index += 1;
        }
        player.index = index;
        this.clientsByIndex.put(index, player);
        return player;
    }

    @Override
    public final void run() {
        serverSocket = null;
        try {
            // If the port cannot be bound, the listener is told and serverSocket stays null, so
            // the loop below ends at once.
            serverSocket = new ServerSocket(9911);
        } catch (IOException e) {
            Log.v("TEST", "SocketServer serverSocket e:" + e.toString());
            listener.onServerFailed();
        }

        while (running) {
            ServerSocket server  = serverSocket;
            if (server == null) {
                break;
            }

            Socket socket = null;
            BufferedInputStream inputStream = null;
            DataOutputStream outputStream = null;
            try {
                // Blocks until a client connects; each connection delivers one packet and is
                // closed in finally, whether or not reading succeeded.
                socket = server.accept();
                inputStream = new BufferedInputStream(socket.getInputStream());
                outputStream = new DataOutputStream(socket.getOutputStream());

                ClientInfo player = getClient(socket);
                NetMessage packet = readPacket(inputStream);
                if (packet != null) {
                    listener.onPacket(player.index, packet);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.v("TEST", "SocketServer run e:" + e.toString());
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads a single inbound packet. The first 4 bytes tell us how long the payload is,
    // then we let ShingleHasher unpack the rest into a NetMessage.
    public final NetMessage readPacket(BufferedInputStream inputStream) throws IOException {
        int totalRead = 0;
        boolean failed = false;
        int payloadSize = -1;

        // Read exactly 4 bytes for the size prefix
        while (totalRead < 4) {
            // read may return fewer bytes than asked, so totalRead tracks progress; only the size
            // decoded after all 4 bytes counts. End of stream first gives -1, and so null.
            int bytesRead = inputStream.read(this.headerBuffer, totalRead, 4 - totalRead);
            if (bytesRead == -1) {
                payloadSize = -1;
                break;
            }
            totalRead += bytesRead;
            payloadSize = PacketFactory.bytesToInt(0, headerBuffer);
        }

        // A zero or negative size is treated as no packet.
        if (payloadSize <= 0) {
            return null;
        }

        // Copies in chunks of at most 8192 bytes: a 20000-byte payload is read as 8192, 8192 and
        // 3616, or in more reads if the stream returns less.
        byte[] chunk = new byte[Math.min(payloadSize, 8192)];
        ByteArrayOutputStream payload = new ByteArrayOutputStream(chunk.length);
        int offset = 0;

        // Read the full payload
        while (offset < payloadSize) {
            int bytesRead = inputStream.read(chunk, 0, Math.min(chunk.length, payloadSize - offset));
            if (bytesRead == -1) {
                Log.v("TEST", "SocketServer readData len:" + offset + " size:" + payloadSize);
                failed = true;
                break;
            }
            payload.write(chunk, 0, bytesRead);
            offset += bytesRead;
        }

        if (failed) {
            return null;
        }

        byte[] readBytes = payload.toByteArray();

        NetMessage message = new NetMessage();
        ShingleHasher reader = new ShingleHasher(readBytes);
        // Unlike the UDP layout in MulticastPeer, no leading int is skipped here. payloadType 1
        // adds a device name and seed, 2 adds text, and other types carry no more fields.
        message.id = reader.readInt();
        message.type = reader.readInt();
        message.payloadType = reader.readInt();
        if (message.payloadType == 1) {
            message.deviceName = reader.readString();
            message.seed = reader.readInt();
        } else if (message.payloadType == 2) {
            message.text = reader.readString();
        }
        return message;
    }
}
