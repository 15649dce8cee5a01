/*
 * Runs KeyboardService under Robolectric against real local sockets: UDP port 19911 for discovery
 * and TCP port 9911 for controller packets. create binds a broadcast listener first to catch the
 * service's announcement, and send opens one connection per packet. Packets are parsed with
 * ShingleHasher and built with PacketFactory. focusedField binds an EditText in a focused window,
 * so packets can be seen as text, keys, editor actions, volume changes and a home-screen start.
 * tearDown destroys the service and closes every socket a test opened, freeing the ports for the
 * next test.
 */
package com.game.wifikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService.InputMethodImpl;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.layout.NetMessage;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.android.internal.view.IInputMethodManager;
import com.game.core.GameBean;

import game.layout.ShingleHasher;

import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import util.PacketFactory;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    /**
     * A test that destroys the service itself sets this to null, so tearDown does not destroy it
     * twice.
     */
    private ServiceController<KeyboardService> controller;
    private DatagramSocket broadcast;
    private DatagramSocket asker;
    private ServerSocket busy;
    private NetMessage announced;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        // Any of the three may be null when a test does not use it.
        for (Closeable socket : new Closeable[] {broadcast, asker, busy}) {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private static DatagramSocket udp(String host) throws Exception {
        // The socket is created unbound so reuse can be set before bind; reuse lets the broadcast
        // listener and the asker both bind port 19911, and the 5 s timeout makes receive fail
        // instead of hanging.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.setBroadcast(true);
        socket.setSoTimeout(5000);
        socket.bind(new InetSocketAddress(host, 19911));
        return socket;
    }

    private static NetMessage receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1000], 1000);
        socket.receive(packet);
        ShingleHasher reader = new ShingleHasher(packet.getData());
        NetMessage message = new NetMessage();
        // Packets are read back as an int, the id, another int, then a flag; only when the flag is
        // 1 do a name string and a seed follow, otherwise both stay unset.
        reader.readInt();
        message.id = reader.readInt();
        reader.readInt();
        if (reader.readInt() == 1) {
            message.deviceName = reader.readString();
            message.seed = reader.readInt();
        }
        return message;
    }

    /** A packet as the controller's sender writes it: one connection each. */
    private static void send(int id, String text) throws Exception {
        // text and deviceName get the same string, so one helper serves both text packets and the
        // name packet; null is passed through for packets without text.
        NetMessage message = PacketFactory.create(id);
        message.text = text;
        message.deviceName = text;
        // try-with-resources closes the connection right after the write, so each packet arrives
        // on a connection of its own.
        try (Socket socket = new Socket("127.0.0.1", 9911)) {
            socket.getOutputStream().write(message.toBytes());
        }
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Unlike AppHarness.await, the condition is checked before idling; each failed check
        // asserts the deadline, idles the main looper so posted work runs, then sleeps 10 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("condition not reached in 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates the service as Android does and takes its announcement. */
    private KeyboardService create() throws Exception {
        // The listener is bound before the service is created, since an announcement sent before
        // bind would be lost and receive would time out.
        broadcast = udp("10.77.0.255");
        controller = Robolectric.buildService(KeyboardService.class).create();
        announced = receive(broadcast);
        return controller.get();
    }

    /** A focused field in a focused window, bound to the service, which shows its keyboard. */
    private static EditText focusedField(KeyboardService service) {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        EditText field = new EditText(activity.get());
        activity.get().setContentView(field);
        field.requestFocus();
        activity.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        InputMethodImpl ime = (InputMethodImpl) service.onCreateInputMethodInterface();
        // The service's window gets a fresh binder token by reflection before input starts;
        // startInput then connects to the field's InputConnection, and the keyboard is shown with
        // another new token.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        ime.startInput(field.onCreateInputConnection(info), info);
        ime.showSoftInputWithToken(0, null, new Binder(), null);
        return field;
    }

    @Test
    public void answersDiscoveryWithTheSavedNameAndTypesControllerTextIntoTheField() throws Exception {
        GameBean bean = (GameBean) RuntimeEnvironment.getApplication();
        bean.context = bean;
        bean.deviceModel = "Tablet";
        bean.seed = 0xFF00FF00;
        bean.wifiEntries = new ConcurrentSkipListMap();
        bean.saveState();
        // Clearing the in-memory name and seed after saveState means the announcement and the
        // answer can only carry them if the service reads them back from saved state.
        bean.deviceModel = null;
        bean.seed = 0;
        asker = udp("10.77.0.1");
        KeyboardService service = create();
        assertEquals(14, announced.id);
        assertEquals("Tablet", announced.deviceName);
        // The question is a bare id-13 packet sent to the broadcast address on the shared port;
        // the reply returns to the asker with id 14 and both saved values.
        byte[] question = PacketFactory.create(13).toBytes();
        asker.send(new DatagramPacket(question, question.length, new InetSocketAddress("10.77.0.255", 19911)));
        NetMessage answer = receive(asker);
        assertEquals(14, answer.id);
        assertEquals("Tablet", answer.deviceName);
        assertEquals(0xFF00FF00, answer.seed);
        // Announced once: the next broadcast is the question itself.
        assertEquals(13, receive(broadcast).id);

        EditText field = focusedField(service);
        send(3, "he");
        send(11, "llo");
        send(4, null);
        // "he" and "llo" join to "hello"; after the third packet the field must read "hell", one
        // character shorter.
        await(() -> field.getText().toString().equals("hell"));
        send(1, "Phone");
        TextView status = service.getWindow().findViewById(R.id.status);
        // The status line must name the device sent in the id-1 packet, formatted through
        // keyboard_connected.
        await(() -> status.getText().toString().equals(service.getString(R.string.keyboard_connected, "Phone")));

        // Destroying here rather than in tearDown lets the test check afterwards that both the
        // server socket and the peer's socket are closed.
        controller.destroy();
        controller = null;
        assertTrue(bean.socketServer.serverSocket.isClosed());
        assertTrue(bean.keyboardPeer.socket.isClosed());
    }

    @Test
    public void keyPacketsReachTheFieldTheAudioAndTheHomeScreen() throws Exception {
        KeyboardService service = create();
        EditText field = focusedField(service);
        List<Integer> keys = new ArrayList<>();
        field.setOnKeyListener((view, code, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(code);
            }
            return false;
        });
        // A one-element array lets the lambda store the action id.
        int[] action = {0};
        field.setOnEditorActionListener((view, id, event) -> {
            action[0] = id;
            return true;
        });
        send(3, "abcd");
        // Seven packets are sent but only six key-downs are awaited; the editor action is asserted
        // separately below.
        for (int id : new int[] {9, 6, 8, 7, 10, 5, 12}) {
            send(id, null);
        }
        await(() -> keys.size() == 6);
        // In KeyEvent numbering these are down, left, up, right, centre and back, in the order the
        // packets were sent.
        assertEquals(List.of(20, 21, 19, 22, 23, 4), keys);
        // down 4, left 3, up 0, right 1
        assertEquals(1, field.getSelectionStart());
        assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);

        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 3 lets a one-step rise and fall be checked as 4 and then 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        send(17, null);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 4);
        send(18, null);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
        send(19, null);
        Intent[] home = {null};
        // getNextStartedActivity removes the intent it returns, so the array keeps it for the
        // check after the wait.
        await(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(home[0].hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aBusyPortShowsTheFailure() throws Exception {
        // Holding port 9911 before create leaves the service's server unable to bind, which must
        // show as keyboard_failed in the status line.
        busy = new ServerSocket(9911);
        KeyboardService service = create();
        focusedField(service);
        TextView status = service.getWindow().findViewById(R.id.status);
        await(() -> status.getText().toString().equals(service.getString(R.string.keyboard_failed)));
    }

    @Test
    public void destroyRightAfterCreateFreesBothPorts() throws Exception {
        Robolectric.buildService(KeyboardService.class).create().destroy();
        // Time for a server or peer thread that was still starting to bind a port it keeps.
        Thread.sleep(100);
        // Either constructor throws if its port is still held, which fails the test.
        new ServerSocket(9911).close();
        new DatagramSocket(19911).close();
    }

    @Test
    public void buttonsHideTheKeyboardAndOpenThePicker() throws Exception {
        KeyboardService service = create();
        focusedField(service);
        List<String> calls = new ArrayList<>();
        // Records each method name; when the last argument is a CompletableFuture it is completed
        // with null, so a caller waiting on it does not block. Every call returns null.
        InvocationHandler record = (proxy, method, args) -> {
            calls.add(method.getName());
            if (args != null && args[args.length - 1] instanceof CompletableFuture) {
                ((CompletableFuture) args[args.length - 1]).complete(null);
            }
            return null;
        };
        // The privileged operations behind mPrivOps are swapped for the recording proxy, so the
        // hide button's call is captured.
        InputMethodPrivilegedOperations ops = ReflectionHelpers.getField(service, "mPrivOps");
        ops.set((IInputMethodPrivilegedOperations) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IInputMethodPrivilegedOperations.class}, record));
        service.getWindow().findViewById(R.id.hide).performClick();
        await(() -> calls.contains("hideMySoftInput"));

        Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        // The cached global input method manager is replaced and restored in finally, so later
        // tests get the original even if the click throws.
        Object manager = ReflectionHelpers.getStaticField(invoker, "sServiceCache");
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IInputMethodManager.class}, record));
        try {
            service.getWindow().findViewById(R.id.pick).performClick();
        } finally {
            ReflectionHelpers.setStaticField(invoker, "sServiceCache", manager);
        }
        // Both calls must appear in this order: the hide first, then the picker.
        assertEquals(List.of("hideMySoftInput", "showInputMethodPickerFromClient"), calls);
    }
}
