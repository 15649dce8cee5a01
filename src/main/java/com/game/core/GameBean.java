/*
 * Holds the application-wide state that CoreController reads each frame: the scene and cache
 * containers, the current and target mode, the screen scaling and the main handler. It also keeps
 * networking peers and a list of saved peer entries. resetState rebuilds the containers and puts
 * the mode back to -1, so the loop starts again at scene 2. restoreState and saveState move the
 * device model, the seed and the peer entries to and from a private file, and restoreState must
 * run before saveState so that wifiEntries is not null.
 */
package com.game.core;

import android.app.Application;
import android.content.Context;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import androidx.lifecycle.PacketSender;
import androidx.lifecycle.Cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;

import com.google.android.gms.internal.ads.LayoutTable;

import game.cache.SpriteCache;

import game.layout.ScreenInfo;

import app.net.MulticastPeer;
import app.net.PeerInfo;
import app.net.SocketServer;

import app.scene.ColorPickerDialog;

public class GameBean extends Application {
    public Context context;
    public SpriteCache primaryScenes;
    public Cache primaryCache;
    /**
     * A value of -1 means no scene has been entered yet, and the frame loop replaces it with 2.
     */
    public int currentMode = -1;
    public int targetMode;
    public ScreenInfo screen;
    public Handler mainHandler;
    public boolean soundEnabled;
    public boolean musicEnabled;
    public Cache sessionCache;
    public String deviceModel;
    public int seed;
    public boolean loaded;
    public SpriteCache secondaryScenes;
    public ConcurrentSkipListMap wifiEntries;
    public SocketServer socketServer;
    public MulticastPeer searchPeer;
    public EditText inputField;
    public String label;
    public boolean ready;
    public MulticastPeer keyboardPeer;


    public final void resetState() {
        currentMode = -1;
        targetMode = 0;
        screen = new ScreenInfo();
        primaryScenes = new SpriteCache(this, 0);
        primaryCache = new Cache(this);
        new SoundPool(3, 3, 5);
        secondaryScenes = new SpriteCache(this, 1);
        new LayoutTable(context.getResources());
        // The mode is set again after the containers are built, so the loop enters scene 2 on its
        // next frame.
        currentMode = -1;
        // The old session cache has its sender stopped and both maps emptied before it is
        // replaced.
        if (sessionCache != null) {
            PacketSender sender = (PacketSender) sessionCache.c;
            if (sender != null) {
                sender.running = false;
            }
            ((ConcurrentSkipListMap) sessionCache.a).clear();
            ((ConcurrentSkipListMap) sessionCache.b).clear();
        }
        sessionCache = new Cache(6);
        // The previous search peer is stopped before a new one replaces it.
        if (searchPeer != null) {
            searchPeer.stopPeer();
        }
        searchPeer = new MulticastPeer();
        ready = false;
    }

    public final void restoreState() {
        FileInputStream stream = null;
        try {
            // The file holds a UTF model name, an int seed, an int count, and then count records,
            // each made of an int state, a UTF label and a UTF host.
            stream = context.openFileInput("WIFI_KEYBOARD");
            DataInputStream dataInput = new DataInputStream(stream);

            String modelName = dataInput.readUTF();
            deviceModel = modelName;

            int seedValue = dataInput.readInt();
            seed = seedValue;

            int entryCount = dataInput.readInt();
            wifiEntries = new ConcurrentSkipListMap();

            // Keys and ports come from each record's position, so two records reload as keys 0 and
            // 1 with ports 0 and 1.
            for (int i = 0; i < entryCount; i++) {
                PeerInfo info = new PeerInfo();
                info.port = i;
                info.state = dataInput.readInt();
                info.label = dataInput.readUTF();
                info.host = dataInput.readUTF();
                wifiEntries.put(i, info);
            }

        } catch (FileNotFoundException e) {
            Log.v("TEST", "FileNotFoundException:" + e);
            // A missing file gives defaults: the device's model, a seed from colorForHue of a
            // random float in [0, 1), and an empty map.
            deviceModel = Build.MODEL;
            seed = ColorPickerDialog.colorForHue(new Random().nextFloat());
            wifiEntries = new ConcurrentSkipListMap();

        } catch (IOException e) {
            Log.v("TEST", "restoreGameBean IOException:" + e);
            // A read error replaces whatever was already read, partly loaded entries included,
            // with the same defaults.
            deviceModel = Build.MODEL;
            seed = ColorPickerDialog.colorForHue(new Random().nextFloat());
            wifiEntries = new ConcurrentSkipListMap();

        } finally {
            // The stream is closed whether or not the read succeeded.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the file that restoreState reads, in the same layout.
     */
    public final void saveState() {
        // A null wifiEntries or a null string throws NullPointerException, which this catch does
        // not handle.
        try (DataOutputStream dataOutput = new DataOutputStream(context.openFileOutput("WIFI_KEYBOARD", Context.MODE_PRIVATE))) {
            dataOutput.writeUTF(deviceModel);
            dataOutput.writeInt(seed);
            dataOutput.writeInt(wifiEntries.size());
            // Entries are written in the skip-list map's ascending key order and ports are not
            // stored, so keys 0 and 3 are saved as two records and reload as 0 and 1.
            for (Object entry : wifiEntries.values()) {
                PeerInfo info = (PeerInfo) entry;
                dataOutput.writeInt(info.state);
                dataOutput.writeUTF(info.label);
                dataOutput.writeUTF(info.host);
            }
        } catch (IOException e) {
            Log.v("TEST", "saveGameBean IOException:" + e);
        }
    }
}
