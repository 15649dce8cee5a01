/*
 * Meant as the body of a dedicated thread: it turns that thread into a message loop that owns
 * worker's Handler, so every message later sent to worker is handled there, while the receive loop
 * runs on a second thread.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import app.net.MulticastPeer;

/**
 * Starts a peer (kind 7 the controller's, 8 the keyboard's): this thread becomes the worker's
 * looper with its Handler, the socket opens, the receive loop starts on a thread of its own, and
 * message 1 (the question, or the announcement) is sent.
 */
public final class MulticastTask implements Runnable {
    public final int kind;
    public final MulticastPeer peer;
    public final MulticastPeer worker;

    public MulticastTask(int kind, MulticastPeer peer, MulticastPeer worker) {
        this.kind = kind;
        this.peer = peer;
        this.worker = worker;
    }

    @Override
    public final void run() {
        Looper.prepare();
        worker.handler = new Handler(Looper.myLooper(), worker);
        worker.initUdpSocket();
        new Thread(worker).start();
        // Queued only after the handler is assigned, and handled once Looper.loop starts below.
        worker.handler.sendEmptyMessage(1);
        // Blocks until this looper is quit, so run does not return before then.
        Looper.loop();
    }
}
