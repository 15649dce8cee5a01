/*
 * Drives the remote keyboard screen (mode 4) end to end against a local PacketServer. The test
 * sets the bean's label and target mode, waits for the hello, sends text from the input field,
 * taps history rows, presses each key button, holds and taps delete, rotates the layout and back,
 * and finally presses back. Every step that sends something is checked by taking the next packet
 * from the server's queue, so the order of steps is the order of packets; next can skip one id
 * where a repeat may still be queued.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.PacketSender;

import app.layout.NetMessage;

import com.game.wifikeyboard.R;
import com.google.android.gms.internal.ads.LayoutTable;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHarness;
import testing.PacketServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class GameScreenTest {
    private final PacketServer server = new PacketServer();
    /**
     * The same queue the server fills; next drains it.
     */
    private final LinkedBlockingQueue<NetMessage> packets = server.packets;
    private AppHarness app;

    @After
    public void tearDown() throws Exception {
        app.stop();
        server.stop();
    }

    /** The next packet whose id is not skip. */
    private NetMessage next(int skip) {
        // app.await fails the test if no packet arrives, and callers pass -1 to accept the first
        // packet of any id.
        while (true) {
            app.await(() -> !packets.isEmpty());
            NetMessage packet = packets.poll();
            if (packet.id != skip) {
                return packet;
            }
        }
    }

    /**
     * Sets the text and fires the send editor action, as a keyboard's send key would.
     */
    private void send(String text) {
        app.bean.inputField.setText(text);
        app.bean.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void remoteKeyboardSendsHelloTextHistoryAndKeysThenBackStopsIt() {
        app = new AppHarness();
        server.start();
        // The label and mode are set only after the server socket exists, so the first packets
        // have a listener.
        app.await(() -> server.server.serverSocket != null);
        app.bean.label = "127.0.0.1";
        app.bean.targetMode = 4;
        app.awaitMode(4);
        GameScreen screen = (GameScreen) app.scene();
        // Kept so the test can check after back that its loop has stopped.
        PacketSender sender = (PacketSender) app.bean.sessionCache.c;
        View bar = app.activity.textBar;

        // The first packet is the hello, carrying the bean's model name and seed.
        NetMessage hello = next(-1);
        assertEquals(1, hello.id);
        assertEquals(app.bean.deviceModel, hello.deviceName);
        assertEquals(app.bean.seed, hello.seed);
        app.await(() -> bar.getVisibility() == View.VISIBLE);

        // An empty field sends nothing; the sound box turns text packets into 11.
        send("");
        send("hello");
        NetMessage text = next(-1);
        assertEquals(3, text.id);
        assertEquals("hello", text.text);
        // A successful send clears the field.
        app.await(() -> app.bean.inputField.length() == 0);
        app.activity.findViewById(R.id.sound).performClick();
        app.activity.findViewById(R.id.click).performClick();
        send("wörld");
        text = next(-1);
        assertEquals(11, text.id);
        assertEquals("wörld", text.text);
        // History is listed newest first.
        assertEquals(List.of("wörld", "hello"), List.copyOf(screen.pageList.items.values()));

        // Tapping the second history row sends it again once the opening fade is over.
        app.await(() -> screen.countdown.pageIndex == 0);
        // 150 px below the list top falls on the second row, which holds hello after wörld.
        app.tap(new int[] {540, LayoutTable.KEYBOARD_LIST[1] + 150}, new int[4]);
        text = next(-1);
        assertEquals("hello", text.text);
        // Eight rows overflow the list; once it is scrolled by a row, a tap whose move event
        // stays put still sends the row under it.
        for (int i = 0; i < 6; i++) {
            send("row" + i);
            next(-1);
        }
        int listY = LayoutTable.KEYBOARD_LIST[1];
        // A 100 px upward drag; once the list is scrolled by a row, row3 sits in the second slot,
        // 150 px below the top, where the next tap lands.
        app.touch(MotionEvent.ACTION_DOWN, 540, listY + 250);
        app.touch(MotionEvent.ACTION_MOVE, 540, listY + 200);
        app.touch(MotionEvent.ACTION_MOVE, 540, listY + 150);
        app.touch(MotionEvent.ACTION_UP, 540, listY + 150);
        app.touch(MotionEvent.ACTION_DOWN, 540, listY + 150);
        app.touch(MotionEvent.ACTION_MOVE, 540, listY + 150);
        app.touch(MotionEvent.ACTION_UP, 540, listY + 150);
        assertEquals("row3", next(-1).text);

        // Each button's position is followed by its hit box, so buttons[2 * i] and buttons[2 * i +
        // 1] belong to ids[i]: up 8, back 12, left 6, ok 10, right 7, down 9, done 5, volume down
        // 18, volume up 17.
        int[][] buttons = {LayoutTable.KEYBOARD_UP, LayoutTable.KEYBOARD_UP_BOX,
                LayoutTable.KEYBOARD_BACK, LayoutTable.KEYBOARD_BACK_BOX,
                LayoutTable.KEYBOARD_LEFT, LayoutTable.KEYBOARD_LEFT_BOX,
                LayoutTable.KEYBOARD_OK, LayoutTable.KEYBOARD_OK_BOX,
                LayoutTable.KEYBOARD_RIGHT, LayoutTable.KEYBOARD_RIGHT_BOX,
                LayoutTable.KEYBOARD_DOWN, LayoutTable.KEYBOARD_DOWN_BOX,
                LayoutTable.KEYBOARD_DONE, LayoutTable.KEYBOARD_DONE_BOX,
                LayoutTable.KEYBOARD_VOLUME_DOWN, LayoutTable.KEYBOARD_VOLUME_DOWN_BOX,
                LayoutTable.KEYBOARD_VOLUME_UP, LayoutTable.KEYBOARD_VOLUME_UP_BOX};
        int[] ids = {8, 12, 6, 10, 7, 9, 5, 18, 17};
        for (int i = 0; i < ids.length; i++) {
            app.tap(buttons[2 * i], buttons[2 * i + 1]);
            assertEquals(ids[i], next(-1).id);
        }
        // Delete repeats while held and stops on lift, else home (later in the chain) never goes.
        float x = LayoutTable.KEYBOARD_DELETE[0] + 100;
        float y = LayoutTable.KEYBOARD_DELETE[1] + 100;
        app.touch(MotionEvent.ACTION_DOWN, x, y);
        // Two delete packets while the finger is still down show the repeat.
        assertEquals(4, next(-1).id);
        assertEquals(4, next(-1).id);
        app.touch(MotionEvent.ACTION_UP, x, y);
        app.tap(LayoutTable.KEYBOARD_HOME, LayoutTable.KEYBOARD_HOME_BOX);
        // next(4) drops any delete still queued from before the lift, so only home's 19 is
        // checked.
        assertEquals(19, next(4).id);
        // An instant tap sends one delete and no more.
        app.touch(MotionEvent.ACTION_DOWN, x, y);
        app.touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(4, next(-1).id);
        // Home again proves no late delete came: next(-1) would have returned a 4 first.
        app.tap(LayoutTable.KEYBOARD_HOME, LayoutTable.KEYBOARD_HOME_BOX);
        assertEquals(19, next(-1).id);

        // Rotate: the sideways layout, where the up button now sits at SIDEWAYS_UP, and back.
        app.tap(LayoutTable.KEYBOARD_ROTATE, LayoutTable.KEYBOARD_ROTATE_BOX);
        // The home button is the last part the loop moves, so the layout is whole once it moved.
        app.await(() -> app.bean.ready && bar.getRotation() == 90f
                && screen.homeButton.offsetY == LayoutTable.SIDEWAYS_HOME[1]);
        // Rotation moves the rotate button and the history list as well.
        assertEquals(LayoutTable.SIDEWAYS_ROTATE[1], screen.rotateButton.offsetY);
        assertEquals(LayoutTable.SIDEWAYS_LIST[0], screen.pageList.offsetX);
        // The up button is hit at its sideways position with its usual hit box.
        app.tap(LayoutTable.SIDEWAYS_UP, LayoutTable.KEYBOARD_UP_BOX);
        assertEquals(8, next(-1).id);
        app.tap(LayoutTable.SIDEWAYS_ROTATE, LayoutTable.KEYBOARD_ROTATE_BOX);
        // Rotating back clears ready and restores the upright positions of the home and rotate
        // buttons and the list.
        app.await(() -> !app.bean.ready && bar.getRotation() == 0f
                && screen.homeButton.offsetY == LayoutTable.KEYBOARD_HOME[1]);
        assertEquals(LayoutTable.KEYBOARD_ROTATE[1], screen.rotateButton.offsetY);
        assertEquals(LayoutTable.KEYBOARD_LIST[0], screen.pageList.offsetX);

        // Back returns to mode 2, stops the sender's loop and hides the text bar.
        app.activity.onBackPressed();
        app.awaitMode(2);
        assertFalse(sender.running);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
