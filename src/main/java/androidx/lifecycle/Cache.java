/*
 * Holds three untyped slots whose meaning depends on the constructor. With a bean, the slots hold
 * a drawable store and the bean, whose resources turn transformed bitmaps into drawables. With a
 * capacity, they hold two key-ordered maps, one of targets and one of outgoing tasks. c() fans one
 * message out into the task map, which PacketSender drains from its lowest key.
 */
package androidx.lifecycle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.game.core.GameBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import app.layout.NetMessage;
import app.net.ClientInfo;
import app.net.PacketTask;
import app.net.ServerRequest;

/**
 * Two uses, by constructor. The art cache: a = drawables by id, b = the bean, c = its ScreenInfo.
 * The session: a = ServerRequests by key, b = queued PacketTasks by key, c = the PacketSender.
 */
public final class Cache {
    public Object a;
    public Object b;
    public Object c;

    public Cache(GameBean bean) {
        this.a = new ConcurrentSkipListMap<Integer, Drawable>();
        this.b = bean;
        this.c = bean.screen;
    }

    public Cache(int capacity) {
        this.a = new ConcurrentSkipListMap<Integer, ServerRequest>();
        this.b = new ConcurrentSkipListMap<Integer, PacketTask>();
    }

    /** A drawable of the bitmap transformed by the matrix. */
    public final Drawable f(Bitmap bitmap, Matrix matrix) {
        // Filtering is on, so a scaling or rotating matrix is smoothed; wrapping with the bean's
        // resources gives the drawable the app's display density.
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(((GameBean) b).getResources(), transformed);
    }

    /** Queues the message once for every ServerRequest target, after what is queued already. */
    public final synchronized void c(NetMessage message) {
        ConcurrentSkipListMap<Integer, PacketTask> queue = (ConcurrentSkipListMap<Integer, PacketTask>) b;
        for (Map.Entry<Integer, ServerRequest> entry : ((ConcurrentSkipListMap<Integer, ServerRequest>) a).entrySet()) {
            ClientInfo client = new ClientInfo();
            client.host = entry.getValue().target;
            client.index = entry.getKey();
            // Keys grow from the last one, so tasks keep arrival order: an empty queue starts at
            // 0, and a queue ending at key 4 gets 5.
            queue.put(queue.isEmpty() ? 0 : queue.lastKey() + 1, new PacketTask(client, message));
        }
    }
}
