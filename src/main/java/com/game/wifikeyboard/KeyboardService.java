/*
 * Runs as the input method that types what a controller sends. onCreate starts a socket server
 * thread and a multicast peer and keeps both on the shared bean. Packets arrive on the server
 * thread and are posted to the main looper, where applyPacket turns each id into text, a key, a
 * volume step or a jump to the home screen. onDestroy stops both before the service goes.
 */
package com.game.wifikeyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.game.core.GameBean;

import app.layout.NetMessage;
import app.net.MulticastPeer;
import app.net.ServerListener;
import app.net.SocketServer;
import app.scene.KeyboardButtonListener;

/**
 * The receiving keyboard: while it lives it serves packets on TCP 9911 and answers discovery on
 * UDP 19911, and types what arrives into the current input connection.
 */
public final class KeyboardService extends InputMethodService implements ServerListener, Handler.Callback {
    /**
     * Static and replaced on each onCreate; every post from the server callbacks goes through it
     * to the main looper.
     */
    public static Handler messageHandler;

    public GameBean bean;
    public TextView statusView;
    public String statusText;
    public Thread serverThread;

    @Override
    public void onCreate() {
        super.onCreate();
        bean = (GameBean) getApplication();
        if (bean.context == null) {
            // Claimed only when nothing has set it first, so an open MainActivity keeps it.
            bean.context = this;
        }
        bean.restoreState();
        messageHandler = new Handler(Looper.getMainLooper(), this);
        // The status is kept as text because the input view may not exist yet; onCreateInputView
        // copies it in.
        statusText = getString(R.string.keyboard_waiting);
        bean.socketServer = new SocketServer();
        bean.socketServer.listener = this;
        bean.socketServer.running = true;
        serverThread = new Thread(bean.socketServer);
        serverThread.start();
        bean.keyboardPeer = new MulticastPeer(bean);
        bean.keyboardPeer.startWorker(bean.keyboardPeer);
    }

    @Override
    public void onDestroy() {
        SocketServer server = bean.socketServer;
        MulticastPeer peer = bean.keyboardPeer;
        server.running = false;
        // Both threads may still be starting: wait until the server holds its socket (or has given
        // up) and the peer's receive loop runs, so that closing them frees both ports.
        while ((server.serverSocket == null && serverThread.isAlive()) || !peer.running) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (server.serverSocket != null) {
            try {
                server.serverSocket.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        peer.stopPeer();
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.keyboard, null);
        statusView = view.findViewById(R.id.status);
        statusView.setText(statusText);
        view.findViewById(R.id.hide).setOnClickListener(new KeyboardButtonListener(this, 0));
        view.findViewById(R.id.pick).setOnClickListener(new KeyboardButtonListener(this, 1));
        return view;
    }

    /** Runs on the server thread: the packet is applied on the main thread. */
    @Override
    public final void onPacket(int index, NetMessage packet) {
        // Posting keeps every InputConnection and view call on the main thread; the index is not
        // used.
        messageHandler.post(() -> applyPacket(packet));
    }

    @Override
    public final void onServerFailed() {
        // Also posted, because it touches the status view.
        messageHandler.post(() -> showStatus(getString(R.string.keyboard_failed)));
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only what 6 hides the keyboard, yet every message is reported as handled.
        if (message.what == 6) {
            requestHideSelf(0);
        }
        return true;
    }

    public final void applyPacket(NetMessage packet) {
        // The connection is null when no field is bound, so text, delete and done packets are
        // dropped then; key packets do not check it here.
        InputConnection connection = getCurrentInputConnection();
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Ids without a case, 2 among them, are ignored.
        switch (packet.id) {
            case 1:
                // Id 1 announces a controller, and its deviceName goes into the status.
                showStatus(getString(R.string.keyboard_connected, packet.deviceName));
                return;
            case 11:
                audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
                // fall through: 11 is text with a click
            case 3:
                if (connection != null) {
                    // Commits the text with the cursor placed after it.
                    connection.commitText(packet.text, 1);
                }
                return;
            case 4:
                if (connection != null) {
                    // Deletes one character before the cursor and none after it.
                    connection.deleteSurroundingText(1, 0);
                }
                return;
            case 5:
                if (connection != null) {
                    connection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                }
                return;
            case 6:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                return;
            case 7:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                return;
            case 8:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                return;
            case 9:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                return;
            case 10:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_CENTER);
                return;
            case 12:
                sendDownUpKeyEvents(KeyEvent.KEYCODE_BACK);
                return;
            case 17:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return;
            case 18:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return;
            case 19:
                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, because there
                // is no calling task.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                return;
        }
    }

    public final void showStatus(String text) {
        // Stored even without a view, so a later onCreateInputView shows the latest status.
        statusText = text;
        if (statusView != null) {
            statusView.setText(text);
        }
    }
}
