/*
 * Drains a session's key-ordered task queue on its own thread, oldest first, and pauses when the
 * queue is empty or a send fails; the queue is shared with Cache.c(), which appends while this
 * loop removes.
 */
package androidx.lifecycle;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import app.net.PacketTask;

/**
 * The sender thread of a session: while running is true it writes the oldest queued PacketTask
 * to its client's host on TCP 9911, one connection per packet. A failed send stays queued and
 * counts attempts.
 */
public final class PacketSender implements Runnable {
    /**
     * Volatile so that a stop set from another thread is seen by the loop on its next pass.
     */
    public volatile boolean running = true;
    public final Cache session;

    public PacketSender(Cache session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ConcurrentSkipListMap<Integer, PacketTask> queue = (ConcurrentSkipListMap<Integer, PacketTask>) session.b;
        while (running) {
            // The entry is only peeked and is removed after the write is flushed, so a failing
            // head is retried and later packets wait behind it.
            Map.Entry<Integer, PacketTask> entry = queue.firstEntry();
            try {
                if (entry == null) {
                    Thread.sleep(10L);
                    continue;
                }
                PacketTask task = entry.getValue();
                try (Socket socket = new Socket()) {
                    // The connect gives up after 3000 ms, which lands in the IOException branch
                    // and counts as an attempt.
                    socket.connect(new InetSocketAddress(task.client.host, 9911), 3000);
                    OutputStream out = socket.getOutputStream();
                    out.write(task.packet.toBytes());
                    out.flush();
                    queue.remove(entry.getKey());
                } catch (IOException e) {
                    task.attempts++;
                    Log.v("TEST", "PacketSender send attempt " + task.attempts + " e:" + e);
                    Thread.sleep(500L);
                }
            } catch (InterruptedException e) {
                // An interrupt during either sleep ends the thread.
                return;
            }
        }
    }
}
