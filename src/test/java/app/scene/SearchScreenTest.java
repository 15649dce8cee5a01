/*
 * Tests the search screen (mode 3) over real UDP on the loopback and a local broadcast address.
 * The app sends question 13, test sockets reply with announcement 14, and each answering host
 * becomes a row in wifiEntries, where a repeat answer from the same host updates its row. Name,
 * colour and rows are written to a file on pause and read back by a new harness; a tapped row or
 * d-pad choice opens mode 4 aimed at that host, and a cut file falls back to the defaults.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;

import app.layout.NetMessage;
import app.net.PeerInfo;

import com.google.android.gms.internal.ads.LayoutTable;

import com.game.core.GameBean;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.AppHarness;
import util.PacketFactory;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class SearchScreenTest {
    private AppHarness app;
    private DatagramSocket listener;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * Waits for mode 3, the end of its fade and a running search peer, so taps and packets are not
     * lost.
     */
    private PacketReceiver search() {
        app.awaitMode(3);
        PacketReceiver scene = (PacketReceiver) app.scene();
        app.await(() -> scene.fadeOverlay.pageIndex == 0 && app.bean.searchPeer.running);
        return scene;
    }

    private void toLobby() {
        // Waits for the lobby's fade to finish before the next tap.
        app.awaitMode(2);
        app.await(() -> ((AboutScene) app.scene()).fadeOverlay.pageIndex == 0);
    }

    /** Waits for a packet with this id at the listener. */
    private void heard(int id) throws Exception {
        // The id sits after the 4-byte length, at offset 4; other packets are skipped, and the 10
        // s socket timeout makes receive throw instead of hanging.
        byte[] buffer = new byte[1000];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        do {
            listener.receive(packet);
        } while (PacketFactory.readInt(4, buffer) != id);
    }

    /**
     * The socket is bound to the given address, so the screen sees that address as the sender; the
     * packet goes to the same address on the listener's port.
     */
    private static void answer(String from, String name, int colour) throws Exception {
        NetMessage message = PacketFactory.create(14);
        message.deviceName = name;
        message.seed = colour;
        byte[] data = message.toBytes();
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(from, 0))) {
            socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(from, 19911)));
        }
    }

    private PeerInfo row(int key) {
        return (PeerInfo) app.bean.wifiEntries.get(key);
    }

    @Test
    public void keyboardsThatAnswerAreListedKeptAndPicked() throws Exception {
        // Created unbound so address reuse can be set before bind, which the option requires.
        listener = new DatagramSocket(null);
        listener.setReuseAddress(true);
        listener.setSoTimeout(10000);
        listener.bind(new InetSocketAddress("10.77.0.255", 19911));
        app = new AppHarness();
        // No file yet: the device's own name and no rows.
        assertEquals(Build.MODEL, app.bean.deviceModel);
        assertTrue(app.bean.wifiEntries.isEmpty());
        // The default seed is an opaque colour.
        assertEquals(0xFF, Color.alpha(app.bean.seed));
        app.tap(LayoutTable.LOBBY_START, LayoutTable.LOBBY_START_BOX);
        PacketReceiver scene = search();
        // Entering the search sends question 13.
        heard(13);
        answer("127.0.0.1", "Alpha", Color.RED);
        answer("10.77.0.1", "Beta", Color.BLUE);
        // Rows are keyed 0 and 1 in the order the answers arrive.
        app.await(() -> app.bean.wifiEntries.size() == 2);
        assertEquals("127.0.0.1", row(0).host);
        assertEquals("Alpha", row(0).label);
        assertEquals("10.77.0.1", row(1).host);
        // The search button asks again; the same host answering updates its row.
        app.tap(LayoutTable.SEARCH_BUTTON, LayoutTable.SEARCH_BUTTON_BOX);
        heard(13);
        answer("10.77.0.1", "Gamma", Color.GREEN);
        app.await(() -> "Gamma".equals(row(1).label));
        assertEquals(2, app.bean.wifiEntries.size());
        Bitmap screen = app.draw();
        try (FileOutputStream out = new FileOutputStream("/tmp/search-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] list = LayoutTable.SEARCH_LIST;
        // 75 px into a 150 px row hits each row's colour: row 0 at 75 and row 1 at 150 + 75 = 225.
        assertEquals(Color.RED, screen.getPixel(list[0] + 75, list[1] + 75));
        assertEquals(Color.GREEN, screen.getPixel(list[0] + 75, list[1] + 225));

        // Paused and started again: name, colour and rows come back from the file.
        app.bean.deviceModel = "Desk";
        app.bean.seed = 0xFF123456;
        Object before = app.bean.wifiEntries;
        // Pause writes the changed name, seed and rows; the new harness must read them into a new
        // list object.
        app.controller.pause();
        app.stop();
        app = new AppHarness();
        assertNotSame(before, app.bean.wifiEntries);
        assertEquals("Desk", app.bean.deviceModel);
        assertEquals(0xFF123456, app.bean.seed);
        assertEquals("Alpha", row(0).label);
        assertEquals(Color.RED, row(0).state);
        assertEquals("Gamma", row(1).label);
        assertEquals("10.77.0.1", row(1).host);
        assertEquals(Color.GREEN, row(1).state);

        // Back returns to the lobby; a tapped row opens the remote keyboard aimed at its host.
        app.tap(LayoutTable.LOBBY_START, LayoutTable.LOBBY_START_BOX);
        search();
        app.tap(LayoutTable.SEARCH_BACK, LayoutTable.SEARCH_BACK_BOX);
        toLobby();
        app.tap(LayoutTable.LOBBY_START, LayoutTable.LOBBY_START_BOX);
        search();
        // 150 px below the list top, in a box 150 high, lands on the second row, Gamma's host.
        app.tap(new int[]{LayoutTable.SEARCH_LIST[0], LayoutTable.SEARCH_LIST[1] + 150},
                new int[]{0, 0, 1000, 150});
        app.awaitMode(4);
        assertEquals("10.77.0.1", app.bean.label);
    }

    @Test
    public void dragScrollsWithoutPickingAndDpadPicks() {
        app = new AppHarness();
        app.tap(LayoutTable.LOBBY_START, LayoutTable.LOBBY_START_BOX);
        PacketReceiver scene = search();
        for (int i = 0; i < 10; i++) {
            NetMessage message = PacketFactory.create(14);
            message.deviceName = "K" + i;
            // Packets are handed straight to onPacketReceived with a host of their own, without
            // sockets.
            scene.onPacketReceived(message, "10.77.0." + (100 + i));
        }
        // Ten rows of 150 in a list of 1200: 300 to scroll.
        int x = LayoutTable.SEARCH_LIST[0] + 500;
        // The 400 px upward drag exceeds the 300 px of scroll, so clampScroll caps it at 300.
        app.touch(MotionEvent.ACTION_DOWN, x, 1300);
        app.touch(MotionEvent.ACTION_MOVE, x, 900);
        app.touch(MotionEvent.ACTION_UP, x, 900);
        assertEquals(300, scene.list.clampScroll());
        app.run(300);
        // A drag picks no host.
        assertEquals(null, scene.pickedHost);
        // Down, down, down, up and center (key codes 20, 20, 20, 19, 23) must pick K1, the second
        // row, as the assertion checks.
        app.key(20);
        app.key(20);
        app.key(20);
        app.key(19);
        app.key(23);
        app.awaitMode(4);
        assertEquals("10.77.0.101", app.bean.label);
    }

    @Test
    public void aCutFileGivesTheDefaults() throws Exception {
        GameBean bean = (GameBean) RuntimeEnvironment.getApplication();
        // The application is used directly, with its context pointing at itself for file access.
        bean.context = bean;
        // Writes the name, a colour, a row count of 2 and then only part of one row.
        try (DataOutputStream out = new DataOutputStream(bean.openFileOutput("WIFI_KEYBOARD", 0))) {
            out.writeUTF("Desk");
            out.writeInt(Color.RED);
            out.writeInt(2);
            out.writeInt(Color.BLUE);
        }
        bean.restoreState();
        // Even the name, which was read in full, is discarded: a cut file gives the model name and
        // no rows.
        assertEquals(Build.MODEL, bean.deviceModel);
        assertTrue(bean.wifiEntries.isEmpty());
    }
}
