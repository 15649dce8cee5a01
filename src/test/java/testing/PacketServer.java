/*
 * Runs the app's SocketServer on its own thread for tests and, as its listener, queues every
 * packet it reports, so a test can take them from packets in the order onPacket received them.
 */
package testing;

import app.layout.NetMessage;
import app.net.ServerListener;
import app.net.SocketServer;

import java.util.concurrent.LinkedBlockingQueue;

/** The app's own SocketServer on TCP 9911, on a thread of its own, collecting what arrives. */
public final class PacketServer implements ServerListener {
    public final LinkedBlockingQueue<NetMessage> packets = new LinkedBlockingQueue<>();
    public final SocketServer server = new SocketServer();
    private final Thread thread = new Thread(server);

    public void start() {
        // Both fields are set before thread.start, so the server thread sees them from its first
        // step.
        server.listener = this;
        server.running = true;
        thread.start();
    }

    public void stop() throws Exception {
        if (thread.isAlive()) {
            server.running = false;
            server.serverSocket.close();
            // join returns after at most 5000 ms, even if the server thread is still alive.
            thread.join(5000);
        }
    }

    @Override
    public void onServerFailed() {
    }

    @Override
    public void onPacket(int index, NetMessage packet) {
        packets.add(packet);
    }
}
