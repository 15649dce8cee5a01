/*
 * Drives the setup guide scene, mode 5, through AppHarness. open reaches it from the lobby, and
 * walk presses a control again and again, waiting each time for the expected panel number in
 * guide.state. The tests check panel stepping by touch and by keys, the settings launch, both ways
 * back to mode 2, and the name and colour dialogs. Each test builds its own harness and tearDown
 * stops it, so no loop or network part carries over to the next test.
 */
package app.scene;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.internal.ads.LayoutTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class SetupGuideTest {
    private AppHarness app;
    private MainMenuScene guide;

    @After
    public void tearDown() {
        app.stop();
    }

    private void open() {
        // The lobby's fade overlay must settle at page 0 before the guide button is tapped, and
        // the same wait is made for the guide once mode 5 is current.
        app.await(() -> ((AboutScene) app.scene()).fadeOverlay.pageIndex == 0);
        app.tap(LayoutTable.LOBBY_GUIDE, LayoutTable.LOBBY_GUIDE_BOX);
        app.awaitMode(5);
        // guide is assigned only after mode 5 is current, so the cast sees the guide scene rather
        // than the lobby.
        guide = (MainMenuScene) app.scene();
        app.await(() -> guide.fadeOverlay.pageIndex == 0);
    }

    private void walk(Runnable press, int... panels) {
        // Each panel number is awaited before the next press, so presses never stack up; a wrong
        // order of states times out in await.
        for (int panel : panels) {
            press.run();
            app.await(() -> guide.state == panel);
        }
    }

    @Test
    public void panelsWalkBySetupOpensSettingsAndBackReturns() {
        app = new AppHarness();
        open();
        walk(() -> app.tap(LayoutTable.GUIDE_NEXT, LayoutTable.GUIDE_NEXT_BOX), 2, 3, 4);
        walk(() -> app.tap(LayoutTable.GUIDE_PREVIOUS, LayoutTable.GUIDE_PREVIOUS_BOX), 3, 2, 1);
        // After the right arrow each centre press moves one panel forward, and after the left
        // arrow each one moves back, mirroring the Next and Previous taps above.
        app.key(KEYCODE_DPAD_RIGHT);
        walk(() -> app.key(KEYCODE_DPAD_CENTER), 2, 3, 4);
        app.key(KEYCODE_DPAD_LEFT);
        walk(() -> app.key(KEYCODE_DPAD_CENTER), 3, 2, 1);
        app.tap(LayoutTable.GUIDE_SETUP, LayoutTable.GUIDE_SETUP_BOX);
        // peekNextStartedActivity only looks at the recorded start, so the wait leaves it for
        // getNextStartedActivity to take in the assertion.
        app.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(app.activity).getNextStartedActivity().getAction());
        app.tap(LayoutTable.GUIDE_BACK, LayoutTable.GUIDE_BACK_BOX);
        app.awaitMode(2);
        // Reopening the guide from the lobby tests the second way out, the system back press.
        open();
        app.activity.onBackPressed();
        app.awaitMode(2);
    }

    @Test
    public void nameAndColourButtonsSetTheDevicesNameAndColour() {
        app = new AppHarness();
        open();
        walk(() -> app.tap(LayoutTable.GUIDE_NEXT, LayoutTable.GUIDE_NEXT_BOX), 2, 3, 4);
        // Two names in a row, then a cancelled one that keeps the second.
        rename("Desk", AlertDialog.BUTTON_POSITIVE, "Desk");
        rename("Den", AlertDialog.BUTTON_POSITIVE, "Den");
        rename("Lost", AlertDialog.BUTTON_NEGATIVE, "Den");
        app.tap(LayoutTable.GUIDE_COLOUR, LayoutTable.GUIDE_COLOUR_BOX);
        app.await(() -> ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel is the first child of the dialog's content view; bounds.right is used as the
        // ring's distance from the centre.
        ColorWheelView wheel = (ColorWheelView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        float x = wheel.centerX, y = wheel.centerY, ring = wheel.bounds.right;
        // Drag on the ring from hue 0 to a sixth of a turn (magenta), then press and lift on the dot.
        touch(wheel, MotionEvent.ACTION_DOWN, x + ring, y);
        // The move point sits at 60 degrees on the ring: cos 60 = 0.5 and sin 60 ≈ 0.866, with y
        // growing downward on screen.
        touch(wheel, MotionEvent.ACTION_MOVE, x + ring / 2, y + ring * 0.866f);
        touch(wheel, MotionEvent.ACTION_UP, x + ring / 2, y + ring * 0.866f);
        // A press on the dot lifted off it picks nothing.
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        // Lifting at (x + ring, y) is on the ring and off the dot, so the dialog must stay open.
        touch(wheel, MotionEvent.ACTION_UP, x + ring, y);
        assertTrue(picker.isShowing());
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, MotionEvent.ACTION_UP, x, y);
        app.await(() -> !picker.isShowing());
        // Both the saved seed and the guide's swatch must hold the picked colour once the dialog
        // has closed.
        assertEquals(Color.MAGENTA, app.bean.seed);
        assertEquals(Color.MAGENTA, guide.colorSwatch.getColor());
    }

    /**
     * Taps Name, types text into the dialog and presses the given button; name is what the label
     * and the bean's deviceModel must then hold, so a negative button checks that the earlier name
     * survives.
     */
    private void rename(String text, int button, String name) {
        app.tap(LayoutTable.GUIDE_NAME, LayoutTable.GUIDE_NAME_BOX);
        // Both checks are needed because after an earlier rename the latest dialog is the old,
        // dismissed one until the new one appears.
        app.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        app.await(() -> !dialog.isShowing());
        assertEquals(name, guide.infoLabel.text);
        assertEquals(name, app.bean.deviceModel);
    }

    private static void touch(ColorWheelView wheel, int action, float x, float y) {
        // Down and event times are both 0 since the wheel is called directly; the event is
        // recycled once the call returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        wheel.onTouchEvent(event);
        event.recycle();
    }
}
