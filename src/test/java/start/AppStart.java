/*
 * Asserts nothing: the output is the PNG file and the printed line. It runs for a time set from
 * outside, draws whatever mode is current at the end, then shuts down in reverse order of start.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.game.core.CoreController;
import com.game.wifikeyboard.KeyboardService;
import com.game.wifikeyboard.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric as a device would (README: the start command): the activity,
 * its surface at 1080x1920, the game loop, and the keyboard service; then draws the current scene
 * to a PNG and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setupService creates the keyboard service, so it runs alongside the activity as it would
        // on a device.
        KeyboardService service = Robolectric.setupService(KeyboardService.class);
        CoreController view = activity.coreController;
        SurfaceHolder holder = view.getHolder();
        // Each registered callback is told the surface was created and then changed to 1080x1920,
        // in that order.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        }
        // The run time comes from the start.seconds system property, 3 by default; for example
        // -Dstart.seconds=10 runs for ten seconds.
        long seconds = Long.getLong("start.seconds", 3);
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled every 20 ms so work posted to it runs while the game loop
            // goes on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The bitmap takes the view's size, unlike AppHarness.draw, which always draws at
        // 1080x1920.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Buttons fade in over their first five draws, as on a device's first frames.
        for (int frame = 0; frame < 6; frame++) {
            activity.currentScene().draw(new Canvas(bitmap));
        }
        // The mode shown is part of the file name, so runs that end in different modes write
        // different files; mkdirs creates the folder when it is absent.
        File file = new File("target/start/screen-mode" + activity.gameBean.currentMode + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Mode " + activity.gameBean.currentMode + " drawn at " + view.getWidth() + "x"
                + view.getHeight() + ": " + file.getAbsolutePath());
        // The service is stopped first, then surfaceDestroyed goes to every callback, reversing
        // the start.
        service.onDestroy();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }
}
