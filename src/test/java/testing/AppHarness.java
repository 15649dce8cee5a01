/*
 * The default constructor brings the app to the lobby and waits out its fade. Tests then act
 * through tap, touch and key, wait with await, awaitMode or run, and read or draw the scene from
 * the loop's cache. stop must be called after each test. Every wait idles the main looper between
 * checks, so work posted to it runs while the loop thread advances; await and awaitMode fail after
 * 10 seconds.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.lifecycle.PacketSender;

import com.game.core.CoreController;
import com.game.core.GameBean;
import com.game.wifikeyboard.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import game.layout.GameObject;

/**
 * Starts the app as a device would (activity, surface at 1080x1920, the game loop) and drives it:
 * touches in design units, keys, waiting on the loop while the main looper is idled. Test classes
 * using it run with @Config(qualifiers = AppHarness.SCREEN).
 */
public final class AppHarness {
    /**
     * The qualifier matches the 1080x1920 surface, so design units equal pixels; StartTest asserts
     * scaleX is 1.
     */
    public static final String SCREEN = "w1080dp-h1920dp-mdpi";

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final GameBean bean;
    public final CoreController view;

    public AppHarness() {
        this(Robolectric.buildActivity(MainActivity.class).setup());
        surface();
        // The lobby, mode 2, must be current with its scene at state 1 before the fade is waited
        // out.
        await(() -> bean.currentMode == 2 && scene() != null && scene().state == 1);
        // The lobby's opening fade takes about half a second.
        run(1000);
    }

    /** The created activity, before its surface exists. */
    public AppHarness(ActivityController<MainActivity> controller) {
        // Used alone, this leaves the loop without a surface until surface() is called.
        this.controller = controller;
        activity = controller.get();
        bean = activity.gameBean;
        view = activity.coreController;
    }

    /** Creates the surface and changes it to 1080x1920, as a device does. */
    public void surface() {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            // Each callback gets surfaceCreated and then surfaceChanged, both with the view's own
            // holder.
            callback.surfaceCreated(view.getHolder());
            callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        }
    }

    /**
     * The current scene as the loop cached it; read without getSprite, which would race the loop
     * thread and cache a second, unreleased scene while a mode switch is under way.
     */
    public GameObject scene() {
        return (GameObject) bean.primaryScenes.cache.get(bean.currentMode);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before each check, so even a condition that already holds returns only
            // after one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            sleep(10);
        }
    }

    /** Waits until mode is current and its scene has run an update. */
    public void awaitMode(int mode) {
        // targetMode must match too, so a switch still under way keeps the wait going; a null
        // scene counts as not ready.
        await(() -> bean.currentMode == mode && bean.targetMode == mode && scene() != null
                && scene().state != 0);
    }

    /** Lets the loop run for a while, idling the main looper. */
    public void run(long millis) {
        // Unlike await there is no condition and no failure: it only lets time pass.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** A touch at design position (x, y), scaled to pixels as the surface shows it. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are both the current uptime; with scale 1, design point (540, 960)
        // is pixel (540, 960).
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * bean.screen.scaleX, y * bean.screen.scaleY, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** Press and lift at the centre of a hit box {left, top, right, bottom} placed at offset {x, y}. */
    public void tap(int[] offset, int[] box) {
        // Example: offset {100, 200} and box {0, 0, 80, 40} give (100 + 40, 200 + 20) = (140,
        // 220).
        float x = offset[0] + (box[0] + box[2]) / 2f;
        float y = offset[1] + (box[1] + box[3]) / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void key(int keyCode) {
        // A down event, then an up event, both sent straight to the view.
        view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The current scene drawn as on the device's frames (buttons fade in over five draws). */
    public Bitmap draw() {
        // The size is fixed at 1080x1920, the surface size set in surface(), whatever size the
        // view reports.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 6; frame++) {
            scene().draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** Ends the loop and the network parts so the next test starts clean. */
    public void stop() {
        // surfaceDestroyed goes to every callback, as a device sends it.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
        }
        // The sender is stopped only when one exists, by clearing its running flag.
        if (bean.sessionCache.c != null) {
            ((PacketSender) bean.sessionCache.c).running = false;
        }
        // A peer that was started closes its socket only once its receive loop runs.
        if (bean.searchPeer.owner != null) {
            await(() -> bean.searchPeer.running);
        }
        // stopPeer is called whether or not a peer was started.
        bean.searchPeer.stopPeer();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is turned into an AssertionError, so callers need not handle a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
