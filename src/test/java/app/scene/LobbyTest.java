/*
 * Lobby tests on the shared screen qualifiers. With touch, the strip and both links open their
 * VIEW intents by tap and again by d-pad focus; the logo plays the intro, which returns to the
 * lobby before back closes the activity. Without touch, the links are gone, the lobby keeps one
 * focus target that leads to the guide, and the guide's last choice picks an opaque random colour
 * without opening a dialog.
 */
package app.scene;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.game.wifikeyboard.R;
import com.google.android.gms.internal.ads.LayoutTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class LobbyTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Waits for the activity to start an intent, then checks it is a VIEW of the given string
     * resource; getNextStartedActivity removes it, so the next call sees only newer launches.
     */
    private void assertPage(int url) {
        app.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.activity.getString(url), intent.getDataString());
    }

    @Test
    public void stripAndLinksOpenTheirPagesByTouchAndByFocus() {
        app = new AppHarness();
        app.tap(LayoutTable.LOBBY_STRIP, LayoutTable.LOBBY_STRIP_BOX);
        assertPage(R.string.apps_url);
        app.tap(LayoutTable.LOBBY_LINK1, LayoutTable.LOBBY_LINK1_BOX);
        assertPage(R.string.link1_url);
        app.tap(LayoutTable.LOBBY_LINK2, LayoutTable.LOBBY_LINK2_BOX);
        assertPage(R.string.link2_url);
        // Focus: start, link 1, strip, link 2.
        app.key(KEYCODE_DPAD_DOWN);
        app.key(KEYCODE_DPAD_RIGHT);
        app.key(KEYCODE_DPAD_CENTER);
        assertPage(R.string.link1_url);
        app.key(KEYCODE_DPAD_RIGHT);
        app.key(KEYCODE_DPAD_CENTER);
        assertPage(R.string.apps_url);
        app.key(KEYCODE_DPAD_LEFT);
        app.key(KEYCODE_DPAD_CENTER);
        assertPage(R.string.link2_url);
        // Opening pages leaves the lobby in mode 2.
        assertEquals(2, app.bean.currentMode);
    }

    @Test
    public void logoPlaysTheIntroAndBackClosesTheApp() {
        app = new AppHarness();
        app.tap(LayoutTable.LOBBY_LOGO, LayoutTable.LOBBY_LOGO_BOX);
        app.awaitMode(1);
        IntroScene intro = (IntroScene) app.scene();
        // At full fade the intro shows the logo.
        app.await(() -> intro.state == 2);
        // Compares one pixel of the drawn frame with the same pixel of the decoded logo.
        assertEquals(BitmapFactory.decodeResource(app.activity.getResources(), R.raw.logo).getPixel(5, 5),
                app.draw().getPixel(5, 5));
        // The intro returns to mode 2 on its own, so back is pressed from the lobby and closes the
        // app.
        app.awaitMode(2);
        app.activity.onBackPressed();
        app.await(app.activity::isFinishing);
    }

    @Test
    @Config(qualifiers = "+notouch")
    public void withoutTouchscreenTheLobbyHasOneFocusAndColourIsRandom() {
        app = new AppHarness();
        AboutScene lobby = (AboutScene) app.scene();
        // The links are gone: a tap on one opens nothing.
        app.tap(LayoutTable.LOBBY_LINK1, LayoutTable.LOBBY_LINK1_BOX);
        // 300 ms of frames gives a launch time to happen before the check that none did.
        app.run(300);
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        for (int key : new int[] {KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT}) {
            app.key(key);
            // Every d-pad direction leaves focus on index 5, the single focus target.
            assertEquals(5, lobby.focusCursor.pageIndex);
        }
        app.key(KEYCODE_DPAD_CENTER);
        // Center on that target opens mode 5, the guide.
        app.awaitMode(5);
        MainMenuScene guide = (MainMenuScene) app.scene();
        app.key(KEYCODE_DPAD_RIGHT);
        for (int panel = 2; panel <= 4; panel++) {
            // Each center advances the guide by one panel, states 2 to 4 in turn.
            app.key(KEYCODE_DPAD_CENTER);
            int next = panel;
            app.await(() -> guide.state == next);
        }
        // Cleared so the wait below can see a newly picked colour.
        app.bean.seed = 0;
        app.key(KEYCODE_DPAD_DOWN);
        app.key(KEYCODE_DPAD_DOWN);
        app.key(KEYCODE_DPAD_CENTER);
        app.await(() -> app.bean.seed != 0);
        // The top byte is 255, so the random colour is opaque.
        assertEquals(255, app.bean.seed >>> 24);
        assertEquals(app.bean.seed, guide.colorSwatch.getColor());
        app.run(300);
        // Picking the colour opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
