/*
 * Checks the app's start under AppHarness: the lobby's version label, its background and element
 * positions sampled from a drawn bitmap, the scrolling strip, key focus and the tap into mode 3. A
 * second test starts the game loop before any surface exists and checks it still reaches mode 2
 * once the surface appears.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import app.scene.AboutScene;
import com.game.wifikeyboard.MainActivity;
import com.google.android.gms.internal.ads.LayoutTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class StartTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void startShowsTheLobbyDrawnAtDesignPositions() {
        app = new AppHarness();
        // With the SCREEN qualifier design units equal pixels, so layout offsets serve directly as
        // pixel coordinates below.
        assertEquals(1f, app.bean.screen.scaleX, 0f);
        AboutScene lobby = (AboutScene) app.scene();
        assertEquals("v1.0", lobby.versionLabel.text);
        Bitmap screen = app.draw();
        int back = Color.rgb(0x9F, 0xB7, 0xC9);
        assertEquals(back, screen.getPixel(5, 5));
        // Guide, start, logo and both links are drawn at their design offsets; no focus frame yet.
        for (int[] at : new int[][] {LayoutTable.LOBBY_GUIDE, LayoutTable.LOBBY_START,
                LayoutTable.LOBBY_LOGO, LayoutTable.LOBBY_LINK1, LayoutTable.LOBBY_LINK2}) {
            // Each element is sampled 20 units right of and below its offset.
            assertNotEquals(back, screen.getPixel(at[0] + 20, at[1] + 20));
        }
        int[] focus = LayoutTable.FOCUS_LOBBY_START;
        // The sample point of the start button's focus frame must still show the background until
        // a key moves focus.
        assertEquals(back, screen.getPixel(focus[0] + 5, focus[1] + 100));
        // Tiles fill most of the strip's clipped row, and the strip scrolls.
        int[] strip = LayoutTable.LOBBY_STRIP;
        int frame = screen.getPixel(strip[0] + 5, strip[1] + 5), tiles = 0;
        // Row 1150 is scanned over the 960 columns from 60 to 1019; more than 700 pixels unlike
        // the strip's frame colour means tiles cover over about 73% of them.
        for (int x = 60; x < 1020; x++) {
            tiles += screen.getPixel(x, 1150) != frame ? 1 : 0;
        }
        assertTrue(tiles > 700);
        // loopState.index rising above 0 shows that the strip has moved on.
        app.await(() -> lobby.loopState.index > 0);

        app.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // One down key moves the focus cursor to page 2, after which the frame's sample point no
        // longer matches the background.
        assertEquals(2, lobby.focusCursor.pageIndex);
        assertNotEquals(back, app.draw().getPixel(focus[0] + 5, focus[1] + 100));
        app.tap(LayoutTable.LOBBY_START, LayoutTable.LOBBY_START_BOX);
        app.awaitMode(3);
    }

    @Test
    public void loopStartedBeforeTheSurfaceMovesOnOnceItIsReady() {
        // The one-argument constructor skips surface(), so the loop starts with no surface to draw
        // on.
        app = new AppHarness(Robolectric.buildActivity(MainActivity.class).setup());
        app.view.startLoop();
        // Long enough for the JIT to compile the loop's wait for the surface.
        AppHarness.sleep(2000);
        // The surface arrives only after the sleep, so the loop is already waiting when it
        // appears.
        app.surface();
        app.await(() -> app.view.sizeState != 1);
        // Message 19 fills the screen size and lets frames run.
        app.await(() -> app.view.sizeState == 3 && app.bean.screen.width == 1080);
        app.awaitMode(2);
    }
}
