/*
 * Runs a screen of twelve button sprites, a scrollable list of sent strings and a countdown
 * overlay, all built by release() before any other method uses them. In state 1 a press marks the
 * first button hit by setting its visible flag, and the next update() turns that flag into one
 * NetMessage passed to dispatcher.c and clears it; delete instead sends on the press and repeats
 * while held. update() is a three-state machine: 0 starts the PacketSender thread and sends the
 * opening message, 1 handles pressed buttons, and 2, entered by pause(), shuts the sender down
 * once the countdown reaches page 2. Typed text from onCommand and tapped list rows are sent the
 * same way.
 */
package app.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.lifecycle.PacketSender;
import androidx.lifecycle.Cache;

import app.layout.NetMessage;
import app.net.ServerListener;
import app.net.ServerRequest;
import util.PacketFactory;
import app.render.FadeOverlay;
import app.render.FadeSprite;
import app.render.FrameSprite;
import app.render.ResultPanel;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.LayoutTable;

import game.layout.GameObject;
import game.layout.StyledPaint;

import java.util.concurrent.ConcurrentSkipListMap;

public final class GameScreen extends GameObject implements ServerListener {

    /**
     * Same object as bean.sessionCache, assigned at the end of release(); update() keeps the
     * request map and the sender thread in its fields.
     */
    public Cache dispatcher;

    public FrameSprite header;

    public FadeSprite rotateButton;

    public FadeSprite upButton;

    public FadeSprite backButton;

    public FadeSprite leftButton;

    public FadeSprite okButton;

    public FadeSprite rightButton;

    public FadeSprite deleteButton;

    public FadeSprite downButton;

    public FadeSprite doneButton;

    public FadeSprite volumeUpButton;

    public FadeSprite volumeDownButton;

    public FadeSprite homeButton;

    /**
     * Cleared when a delete press sends its first message and set by the update() that follows;
     * while true, every update() sends another delete until the finger lifts.
     */
    public boolean deleteRepeats;

    /**
     * Rows drawn by draw() and tapped in onTouch; the map's key order is the row order.
     */
    public ResultPanel pageList;

    /**
     * Its page index gates the screen: presses register only on page 0, state 1 moves page 2 on to
     * 3, and state 2 waits for page 2 before shutting down.
     */
    public FadeOverlay countdown;

    public GameScreen(GameBean bean) {
        super(bean);
    }

    /**
     * Incoming packets and server failures are ignored by this screen.
     */
    @Override
    public final void onPacket(int type, NetMessage netMessage) {
    }

    @Override
    public final void onServerFailed() {
    }

    @Override
    public final void pause() {
        // Once in state 2, onTouch ignores all input because it acts only in state 1, and update()
        // waits for the countdown to reach page 2.
        this.countdown.setPage(1);
        super.state = 2;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Drawing order sets stacking: header, then buttons, then the list, and the countdown
        // overlay last, on top of everything.
        this.header.draw(canvas);
        this.rotateButton.drawState(canvas);
        this.upButton.drawState(canvas);
        this.backButton.drawState(canvas);
        this.leftButton.drawState(canvas);
        this.okButton.drawState(canvas);
        this.rightButton.drawState(canvas);
        this.deleteButton.drawState(canvas);
        this.downButton.drawState(canvas);
        this.doneButton.drawState(canvas);
        this.homeButton.drawState(canvas);
        this.volumeUpButton.drawState(canvas);
        this.volumeDownButton.drawState(canvas);
        ResultPanel pageList = this.pageList;
        // The list shows only while its page index is 1, the page release() gives it.
        if (pageList.pageIndex == 1) {
            float centerX = (float) pageList.centerX;
            float centerY = (float) pageList.centerY;
            // The first rectangle is the list frame, 5 units larger on each side than the area
            // drawn after it.
            float halfWidth = (float) (pageList.halfWidth + 5);
            float halfHeight = (float) (pageList.halfHeight + 5);
            StyledPaint styledPaint = pageList.bodyPaint;
            pageList.drawRect(canvas, centerX, centerY, halfWidth, halfHeight, styledPaint);
            pageList.clip(canvas, pageList.offsetX, (float) pageList.offsetY, pageList.originX, (float) pageList.originY);
            pageList.drawRect(canvas, (float) pageList.centerX, pageList.centerY, (float) pageList.halfWidth, (float) pageList.halfHeight, pageList.titlePaint);
            int i = 0;
            // Rows follow the map's key order, the same order onTouch walks to turn a selected
            // index into a label, so index i here matches the row hit there.
            for (String label : pageList.items.values()) {
                float centerX2 = (float) pageList.centerX;
                // vertical center of row i, shifted by the current scroll
                int rowY = pageList.maxValue / 2 + (pageList.maxValue * i + pageList.offsetY) - pageList.clampScroll();
                // Example: with maxValue 40, offsetY 100 and no scroll, row 0 is centered at 120
                // and row 1 at 160; the selected row gets a shadow box one row high.
                if (pageList.selected == i) {
                    pageList.drawRect(canvas, centerX2, rowY, (float) pageList.halfWidth, (float) (pageList.maxValue / 2), pageList.shadowPaint);
                }
                StyledPaint styledPaint2 = pageList.strokePaint;
                // Each label is drawn twice at the same spot, strokePaint first and textPaint over
                // it.
                pageList.drawText(canvas, label, centerX2, rowY, styledPaint2);
                pageList.drawText(canvas, label, centerX2, rowY, pageList.textPaint);
                // A rectangle one unit high, half a row below rowY, lies on the row's bottom edge
                // and separates it from the next.
                pageList.drawRect(canvas, centerX2, pageList.maxValue / 2 + rowY, (float) pageList.halfWidth, 1.0F, pageList.borderPaint);
                i++;
            }
            canvas.restore();
        }
        this.countdown.drawOverlay(canvas);
    }

    @Override
    public final void update() {
        int current = this.state;
        // Runs once, because state becomes 1 at the end of this block. The new PacketSender thread is kept
        // in cache.c, where the state 2 branch finds it.
        if (current == 0) {
            Cache cache = this.dispatcher;
            ServerRequest request = new ServerRequest();
            request.target = bean.label;
            request.type = 1;
            ((ConcurrentSkipListMap) cache.a).put(1, request);
            cache.c = new PacketSender(cache);
            new Thread((PacketSender) cache.c).start();
            // The opening message carries the bean's seed and device model and goes to
            // dispatcher.c only after the sender thread has been started.
            NetMessage message = PacketFactory.create(1);
            message.seed = bean.seed;
            message.deviceName = bean.deviceModel;
            this.dispatcher.c(message);
            bean.mainHandler.sendEmptyMessage(6);
            super.state = 1;
        } else if (current == 1) {
            // Only one pressed button is handled per update, the first in this order; any other
            // still marked waits for a later update.
            if (this.rotateButton.visible) {
                // Rotate flips bean.ready and moves the header, the list and every button between
                // the SIDEWAYS and KEYBOARD offsets of LayoutTable; the handler gets 11 when ready
                // turns on and 12 when it turns off.
                boolean ready = !bean.ready;
                if (ready) {
                    bean.mainHandler.sendEmptyMessage(11);
                } else {
                    bean.mainHandler.sendEmptyMessage(12);
                }
                bean.ready = ready;
                if (ready) {
                    this.header.setPage(6);
                    this.pageList.setListBounds(LayoutTable.SIDEWAYS_LIST);
                    this.rotateButton.setOffset(LayoutTable.SIDEWAYS_ROTATE);
                    this.upButton.setOffset(LayoutTable.SIDEWAYS_UP);
                    this.backButton.setOffset(LayoutTable.SIDEWAYS_BACK);
                    this.leftButton.setOffset(LayoutTable.SIDEWAYS_LEFT);
                    this.okButton.setOffset(LayoutTable.SIDEWAYS_OK);
                    this.rightButton.setOffset(LayoutTable.SIDEWAYS_RIGHT);
                    this.deleteButton.setOffset(LayoutTable.SIDEWAYS_DELETE);
                    this.downButton.setOffset(LayoutTable.SIDEWAYS_DOWN);
                    this.doneButton.setOffset(LayoutTable.SIDEWAYS_DONE);
                    this.volumeUpButton.setOffset(LayoutTable.SIDEWAYS_VOLUME_UP);
                    this.volumeDownButton.setOffset(LayoutTable.SIDEWAYS_VOLUME_DOWN);
                    this.homeButton.setOffset(LayoutTable.SIDEWAYS_HOME);
                } else {
                    this.header.setPage(0);
                    this.pageList.setListBounds(LayoutTable.KEYBOARD_LIST);
                    this.rotateButton.setOffset(LayoutTable.KEYBOARD_ROTATE);
                    this.upButton.setOffset(LayoutTable.KEYBOARD_UP);
                    this.backButton.setOffset(LayoutTable.KEYBOARD_BACK);
                    this.leftButton.setOffset(LayoutTable.KEYBOARD_LEFT);
                    this.okButton.setOffset(LayoutTable.KEYBOARD_OK);
                    this.rightButton.setOffset(LayoutTable.KEYBOARD_RIGHT);
                    this.deleteButton.setOffset(LayoutTable.KEYBOARD_DELETE);
                    this.downButton.setOffset(LayoutTable.KEYBOARD_DOWN);
                    this.doneButton.setOffset(LayoutTable.KEYBOARD_DONE);
                    this.volumeUpButton.setOffset(LayoutTable.KEYBOARD_VOLUME_UP);
                    this.volumeDownButton.setOffset(LayoutTable.KEYBOARD_VOLUME_DOWN);
                    this.homeButton.setOffset(LayoutTable.KEYBOARD_HOME);
                }
                // Every handled button also sends 18 to the main handler, and clearing its visible
                // flag keeps it to one message per press.
                bean.mainHandler.sendEmptyMessage(18);
                this.rotateButton.setVisible(false);
            } else if (this.upButton.visible) {
                NetMessage message = PacketFactory.create(8);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.upButton.setVisible(false);
            } else if (this.backButton.visible) {
                NetMessage message = PacketFactory.create(12);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.backButton.setVisible(false);
            } else if (this.leftButton.visible) {
                NetMessage message = PacketFactory.create(6);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.leftButton.setVisible(false);
            } else if (this.okButton.visible) {
                NetMessage message = PacketFactory.create(10);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.okButton.setVisible(false);
            } else if (this.rightButton.visible) {
                NetMessage message = PacketFactory.create(7);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.rightButton.setVisible(false);
            } else if (this.deleteButton.visible) {
                // Stays pressed until onTouch sees the finger lifted. The press sent the first
                // delete, so the first update only arms the repeat.
                if (this.deleteRepeats) {
                    NetMessage message = PacketFactory.create(4);
                    this.dispatcher.c(message);
                    bean.mainHandler.sendEmptyMessage(18);
                }
                this.deleteRepeats = true;
            } else if (this.downButton.visible) {
                NetMessage message = PacketFactory.create(9);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.downButton.setVisible(false);
            } else if (this.doneButton.visible) {
                NetMessage message = PacketFactory.create(5);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.doneButton.setVisible(false);
            } else if (this.volumeUpButton.visible) {
                NetMessage message = PacketFactory.create(17);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.volumeUpButton.setVisible(false);
            } else if (this.volumeDownButton.visible) {
                NetMessage message = PacketFactory.create(18);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.volumeDownButton.setVisible(false);
            } else if (this.homeButton.visible) {
                NetMessage message = PacketFactory.create(19);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.homeButton.setVisible(false);
            }
            // Page 2 only moves on to 3 while running; in state 2 the same page starts shutdown
            // instead.
            if (this.countdown.pageIndex == 2) {
                this.countdown.setPage(3);
            }
        } else if (current == 2) {
            if (this.countdown.pageIndex == 2) {
                // ready is turned off with message 12, the same message rotate sends when it turns
                // ready off.
                if (bean.ready) {
                    bean.ready = false;
                    bean.mainHandler.sendEmptyMessage(12);
                }
                bean.mainHandler.sendEmptyMessage(7);
                Cache cache = this.dispatcher;
                // The sender's running flag is cleared if a sender was stored, and both maps of
                // the cache are emptied; state stays 2, so this block repeats on each update while
                // the countdown stays on page 2.
                PacketSender worker = (PacketSender) cache.c;
                if (worker != null) {
                    worker.running = false;
                }
                ((ConcurrentSkipListMap) cache.a).clear();
                ((ConcurrentSkipListMap) cache.b).clear();
                bean.targetMode = 2;
            }
        }
    }

    @Override
    public final void step(long elapsed) {
        // Only the countdown is time-driven; elapsed goes straight to its alpha update.
        this.countdown.updateAlpha(elapsed);
    }

    @Override
    public final void release() {
        // Builds every sprite in the keyboard layout with its hit box and image page; draw, update
        // and onTouch dereference these fields, so this must run first.
        this.header = new FrameSprite(bean, 0);
        this.header.setPage(0);
        this.rotateButton = new FadeSprite(bean);
        this.rotateButton.setOffset(LayoutTable.KEYBOARD_ROTATE);
        this.rotateButton.setBounds(LayoutTable.KEYBOARD_ROTATE_BOX);
        this.rotateButton.setPage(9);
        this.upButton = new FadeSprite(bean);
        this.upButton.setOffset(LayoutTable.KEYBOARD_UP);
        this.upButton.setBounds(LayoutTable.KEYBOARD_UP_BOX);
        this.upButton.setPage(10);
        this.backButton = new FadeSprite(bean);
        this.backButton.setOffset(LayoutTable.KEYBOARD_BACK);
        this.backButton.setBounds(LayoutTable.KEYBOARD_BACK_BOX);
        this.backButton.setPage(11);
        this.leftButton = new FadeSprite(bean);
        this.leftButton.setOffset(LayoutTable.KEYBOARD_LEFT);
        this.leftButton.setBounds(LayoutTable.KEYBOARD_LEFT_BOX);
        this.leftButton.setPage(12);
        this.okButton = new FadeSprite(bean);
        this.okButton.setOffset(LayoutTable.KEYBOARD_OK);
        this.okButton.setBounds(LayoutTable.KEYBOARD_OK_BOX);
        this.okButton.setPage(13);
        this.rightButton = new FadeSprite(bean);
        this.rightButton.setOffset(LayoutTable.KEYBOARD_RIGHT);
        this.rightButton.setBounds(LayoutTable.KEYBOARD_RIGHT_BOX);
        this.rightButton.setPage(14);
        this.deleteButton = new FadeSprite(bean);
        this.deleteButton.setOffset(LayoutTable.KEYBOARD_DELETE);
        this.deleteButton.setBounds(LayoutTable.KEYBOARD_DELETE_BOX);
        this.deleteButton.setPage(15);
        this.downButton = new FadeSprite(bean);
        this.downButton.setOffset(LayoutTable.KEYBOARD_DOWN);
        this.downButton.setBounds(LayoutTable.KEYBOARD_DOWN_BOX);
        this.downButton.setPage(16);
        this.doneButton = new FadeSprite(bean);
        this.doneButton.setOffset(LayoutTable.KEYBOARD_DONE);
        this.doneButton.setBounds(LayoutTable.KEYBOARD_DONE_BOX);
        this.doneButton.setPage(17);
        // volumeDownButton is built before volumeUpButton and takes page 20 (the volume down image),
        // while volumeUpButton takes page 21.
        this.volumeDownButton = new FadeSprite(bean);
        this.volumeDownButton.setOffset(LayoutTable.KEYBOARD_VOLUME_DOWN);
        this.volumeDownButton.setBounds(LayoutTable.KEYBOARD_VOLUME_DOWN_BOX);
        this.volumeDownButton.setPage(20);
        this.volumeUpButton = new FadeSprite(bean);
        this.volumeUpButton.setOffset(LayoutTable.KEYBOARD_VOLUME_UP);
        this.volumeUpButton.setBounds(LayoutTable.KEYBOARD_VOLUME_UP_BOX);
        this.volumeUpButton.setPage(21);
        this.homeButton = new FadeSprite(bean);
        this.homeButton.setOffset(LayoutTable.KEYBOARD_HOME);
        this.homeButton.setBounds(LayoutTable.KEYBOARD_HOME_BOX);
        this.homeButton.setPage(22);
        ResultPanel resultPanel = new ResultPanel(bean);
        this.pageList = resultPanel;
        // The list starts empty; onCommand adds to it.
        resultPanel.items = new ConcurrentSkipListMap<>();
        // draw() uses bodyPaint for the frame, titlePaint for the area inside it, shadowPaint for
        // the selected row and borderPaint for row separators.
        resultPanel.titlePaint = new StyledPaint(255, 255, 255, 255);
        resultPanel.titlePaint.mode = 1;
        resultPanel.bodyPaint = new StyledPaint(resultPanel.density, 0, 0, 0, 0);
        resultPanel.bodyPaint.mode = 1;
        resultPanel.borderPaint = new StyledPaint(resultPanel.density, 0, 0, 0, 0);
        resultPanel.borderPaint.mode = 1;
        resultPanel.shadowPaint = new StyledPaint(125, 0, 0, 0);
        resultPanel.shadowPaint.mode = 1;
        this.pageList.setListBounds(LayoutTable.KEYBOARD_LIST);
        // Page 1 is what makes draw() show the list.
        this.pageList.setPage(1);
        this.countdown = new FadeOverlay(bean, 1);
        // Page 3 is neither the page 0 on which onTouch accepts presses nor the page 2 that
        // update() acts on.
        this.countdown.setPage(3);
        this.dispatcher = bean.sessionCache;
    }

    @Override
    public final void onCommand(int command) {
        // Command 9 takes the text field's contents; empty text is ignored.
        if (command == 9) {
            GameBean gameBean = bean;
            String text = gameBean.inputField.getText().toString();
            if (text.length() > 0) {
                gameBean.mainHandler.sendEmptyMessage(8);
                ResultPanel resultPanel = this.pageList;
                ConcurrentSkipListMap concurrentSkipListMap = resultPanel.items;
                // new entries take the next free key counting down from 0, so they sort first
                int key = 0;
                while (concurrentSkipListMap.get(key) != null) {
                    key--;
                }
                resultPanel.items.put(key, text);
                // maxScroll is the full list height less originY, floored at 0. Example: rows of
                // 40, five items and originY 150 give 200 - 150 = 50.
                int size = (resultPanel.maxValue * resultPanel.items.size()) - resultPanel.originY;
                resultPanel.maxScroll = size < 0 ? 0 : size;
                resultPanel.selected = -1;
                // The message type is 11 when bean.soundEnabled is set and 3 otherwise; tapped
                // rows in onTouch use the same rule.
                NetMessage message = PacketFactory.create(gameBean.soundEnabled ? 11 : 3);
                message.text = text;
                this.dispatcher.c(message);
            }
        }
    }

    @Override
    public final void onTouch(float touchX, float touchY, MotionEvent motionEvent) {
        FadeSprite fadeSprite;
        String selectedText;
        int x = (int) touchX;
        int y = (int) touchY;
        if (this.state == 1) {
            // Actions 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE. A press
            // marks the first button hit, in this fixed order, and only while the countdown is on
            // page 0; update() then sends its message. Delete is sent on the press itself, so
            // even the shortest tap sends one.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.countdown.pageIndex == 0) {
                if (this.rotateButton.hitTest(x, y)) {
                    fadeSprite = this.rotateButton;
                } else if (this.upButton.hitTest(x, y)) {
                    fadeSprite = this.upButton;
                } else if (this.backButton.hitTest(x, y)) {
                    fadeSprite = this.backButton;
                } else if (this.leftButton.hitTest(x, y)) {
                    fadeSprite = this.leftButton;
                } else if (this.okButton.hitTest(x, y)) {
                    fadeSprite = this.okButton;
                } else if (this.rightButton.hitTest(x, y)) {
                    fadeSprite = this.rightButton;
                } else if (this.deleteButton.hitTest(x, y)) {
                    fadeSprite = this.deleteButton;
                } else if (this.downButton.hitTest(x, y)) {
                    fadeSprite = this.downButton;
                } else if (this.doneButton.hitTest(x, y)) {
                    fadeSprite = this.doneButton;
                } else if (this.volumeUpButton.hitTest(x, y)) {
                    fadeSprite = this.volumeUpButton;
                } else if (this.volumeDownButton.hitTest(x, y)) {
                    fadeSprite = this.volumeDownButton;
                } else if (this.homeButton.hitTest(x, y)) {
                    fadeSprite = this.homeButton;
                } else {
                    fadeSprite = null;
                }
                if (fadeSprite == this.deleteButton) {
                    this.deleteRepeats = false;
                    NetMessage message = PacketFactory.create(4);
                    this.dispatcher.c(message);
                    bean.mainHandler.sendEmptyMessage(18);
                }
                if (fadeSprite != null) {
                    fadeSprite.setVisible(true);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Lifting clears only deleteButton. The other buttons are cleared by update() after
                // sending.
                this.deleteButton.setVisible(false);
            }
            // The list handling runs for every state 1 touch whatever the countdown page, unlike
            // the buttons.
            ResultPanel resultPanel = this.pageList;
            int action = motionEvent.getAction();
            selectedText = null;
            if (action == MotionEvent.ACTION_DOWN) {
                if (resultPanel.hitTest(x, y)) {
                    // contentWidth keeps the press y and marks a drag in progress while it is
                    // positive; scrollAdjust follows the finger.
                    resultPanel.contentWidth = y;
                    resultPanel.scrollAdjust = y;
                    // listOffset is the press position within the whole list, scroll included.
                    // Example: offsetY 100, scrollHeight 30, rows of 40 and y 170 give 100, which
                    // lands in row 2 (80 to 119); a press below the last row leaves selected at
                    // -1.
                    int listOffset = y - resultPanel.offsetY + resultPanel.scrollHeight;
                    resultPanel.selected = -1;
                    for (int row = 0; row < resultPanel.items.size(); row++) {
                        if (listOffset < resultPanel.maxValue * (row + 1)) {
                            resultPanel.selected = row;
                            break;
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (resultPanel.contentWidth > 0) {
                    // The selection is dropped once this drag has scrolled the list or the finger
                    // strays more than half a row, so a drag never sends a row.
                    if (resultPanel.clampScroll() != resultPanel.scrollHeight || Math.abs(resultPanel.contentWidth - resultPanel.scrollAdjust) > resultPanel.maxValue / 2) {
                        resultPanel.selected = -1;
                    }
                    resultPanel.scrollAdjust = y;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (resultPanel.contentWidth > 0) {
                    // Ending a drag commits the scroll computed from the final finger position
                    // into scrollHeight and clears both drag fields.
                    resultPanel.scrollAdjust = y;
                    resultPanel.scrollHeight = resultPanel.clampScroll();
                    resultPanel.contentWidth = 0;
                    resultPanel.scrollAdjust = 0;
                }
                // The selected index is mapped back to its label by walking the values in key
                // order; -1 or an index past the end finds nothing, so nothing is sent.
                int selected = resultPanel.selected;
                int index = 0;
                for (String label : resultPanel.items.values()) {
                    if (selected == index) {
                        selectedText = label;
                        break;
                    }
                    index++;
                }
            }
            if (selectedText != null) {
                NetMessage message = PacketFactory.create(bean.soundEnabled ? 11 : 3);
                message.text = selectedText;
                this.dispatcher.c(message);
                // Clearing the selection keeps the next lift from sending the same row again.
                this.pageList.selected = -1;
            }
        }
    }
}
