/*
 * Runs a game's frame loop on its own thread behind an Android SurfaceView and draws whichever
 * scene the shared GameBean application object selects. The surface callbacks start and gate the
 * loop: surfaceCreated launches the thread, surfaceChanged asks it to send a size message through
 * the main handler, and surfaceDestroyed stops it under the same lock the draw step holds. Each
 * frame first settles any scene switch from currentMode and targetMode, then steps the scene,
 * updates it from time to time and draws it.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.lifecycle.Cache;

import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.locks.ReentrantLock;

import game.cache.SpriteCache;

import game.layout.GameObject;

public class CoreController extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    /**
     * Values 0 and 2 idle the loop and 1 sends message 19 once. Any other value, set through
     * setSizeState or this public field, lets frames run.
     */
    public int sizeState;
    public final GameBean game;
    public final SpriteCache scenes;
    public final Cache caches;
    public final SurfaceHolder holder;
    public final ReentrantLock drawLock = new ReentrantLock();
    /**
     * Both flags are written by the surface callbacks and read by the loop thread, so they are
     * volatile.
     */
    public volatile boolean surfaceReady;
    public volatile boolean running;
    public long lastUpdate;
    public long lastRedraw;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Input is dropped while a scene switch is pending, so it never reaches a scene that is
        // about to be replaced.
        if (game.currentMode == game.targetMode) {
            scenes.getSprite(game.currentMode).onKey(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (game.currentMode == game.targetMode) {
            scenes.getSprite(game.currentMode);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Pixels are divided by the pixels per design unit, so x = 540 on a screen twice the design
        // width reaches the scene as 270.
        if (game.currentMode == game.targetMode) {
            GameObject scene = scenes.getSprite(game.currentMode);
            scene.onTouch(event.getX() / game.screen.scaleX, event.getY() / game.screen.scaleY, event);
        }
        // Every touch event counts as handled, including those dropped during a switch.
        return true;
    }

    public CoreController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The app's Application class must be GameBean, or this cast throws ClassCastException.
        game = (GameBean) context.getApplicationContext();
        holder = getHolder();
        holder.addCallback(this);
        scenes = game.primaryScenes;
        caches = game.primaryCache;
        running = false;
    }

    @Override
    public final void run() {
        SurfaceHolder sh = holder;
        ReentrantLock lock = drawLock;

        while (running) {

            // Until surfaceCreated sets surfaceReady, the loop goes straight back to the running
            // check.
            if (!surfaceReady) {
                continue;
            }

            if (sizeState != 0 && sizeState != 2) {

                if (sizeState == 1) {
                    // Moving to 2 before sending means message 19 goes out once for each
                    // surfaceChanged, and the loop then idles until sizeState changes again.
                    sizeState = 2;
                    game.mainHandler.sendEmptyMessage(19);
                    continue;
                }

                GameObject scene;

                // A mode of -1 is the start state that resetState sets, so the first frame enters
                // scene 2 and resets it with release.
                if (game.currentMode == -1) {
                    game.currentMode = 2;
                    game.targetMode = 2;
                    scene = scenes.getSprite(2);
                    scene.release();
                } else if (game.targetMode == -2) {
                    ((Activity) game.context).finish();
                    // A target of -2 closes the activity and ends the thread.
                    break;
                } else if (game.currentMode == game.targetMode) {
                    scene = scenes.getSprite(game.currentMode);
                } else {
                    // Only case 0 exists and default shares it, so the scene cache is emptied
                    // whatever the type. caches.a is emptied next, then the new scene is fetched
                    // and released.
                    switch (scenes.type) {
                        case 0:
                        default:
                            scenes.cache.clear();
                    }
                    ((ConcurrentSkipListMap) caches.a).clear();
                    game.currentMode = game.targetMode;
                    scene = scenes.getSprite(game.currentMode);
                    scene.release();
                }

                // step receives the milliseconds since the last step. startLoop seeds lastUpdate,
                // so the first delta stays small.
                scene.step(System.currentTimeMillis() - lastUpdate);
                lastUpdate = System.currentTimeMillis();

                // update runs only after more than 200 ms have passed, so about five times a
                // second at most.
                if (System.currentTimeMillis() - lastRedraw > 200L) {
                    lastRedraw = System.currentTimeMillis();
                    scene.update();
                }

                try {
                    // The running flag is checked again under drawLock. surfaceDestroyed clears it
                    // under the same lock, so a canvas is never locked after the surface has gone.
                    lock.lock();
                    if (running) {
                        Canvas canvas = sh.lockCanvas();
                        if (canvas != null) {
                            scene.draw(canvas);
                            sh.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (Exception e) {
                    Log.v("TEST", "CoreController run e:" + e);
                } finally {
                    lock.unlock();
                }

                try {
                    // The 16 ms pause after each frame caps the rate at about 62 frames per
                    // second, and less when drawing takes time.
                    Thread.sleep(16L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                // While sizeState is 0 or 2, the loop polls every 100 ms.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;

        // Taking drawLock makes this wait for any draw in progress to post before running turns
        // false.
        if (running) {
            ReentrantLock lock = drawLock;
            lock.lock();
            running = false;
            lock.unlock();
        }
    }

    public final void startLoop() {
        // The guard starts one thread at a time. running stays true until surfaceDestroyed clears
        // it.
        if (!running) {
            running = true;
            lastRedraw = System.currentTimeMillis();
            lastUpdate = System.currentTimeMillis();
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    public void setSizeState(int state) {
        sizeState = state;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This makes the loop send message 19 on its next pass.
        sizeState = 1;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        setFocusable(true);
        // The loop starts before surfaceReady is set and waits on that flag.
        startLoop();
        surfaceReady = true;
    }
}
