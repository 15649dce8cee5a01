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

/**
 * Screen driven by state: 0 opens the session once, 1 handles pressed buttons and list touches, 2
 * waits for the countdown to reach page 2 and then ends the session. Every drawn part stays null
 * until release() builds it.
 */
public final class GameScreen extends GameObject implements ServerListener {

    public Cache dispatcher;

    public FrameSprite header;

    public FadeSprite buttonOne;

    public FadeSprite buttonTwo;

    public FadeSprite buttonThree;

    public FadeSprite buttonFour;

    public FadeSprite buttonFive;

    public FadeSprite buttonSix;

    public FadeSprite buttonSeven;

    public FadeSprite buttonEight;

    public FadeSprite buttonNine;

    public FadeSprite buttonTen;

    public FadeSprite buttonEleven;

    public FadeSprite buttonTwelve;

    public boolean deleteRepeats;

    public ResultPanel pageList;

    public FadeOverlay countdown;

    public GameScreen(GameBean bean) {
        super(bean);
    }

    @Override
    public final void onPacket(int type, NetMessage netMessage) {
    }

    @Override
    public final void onServerFailed() {
    }

    @Override
    public final void pause() {
        // Starts the countdown on page 1. In state 2, update() acts only once the countdown shows
        // page 2.
        this.countdown.setPage(1);
        super.state = 2;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Later draws cover earlier ones, so the countdown overlay, drawn last, sits above the
        // buttons and the list.
        this.header.draw(canvas);
        this.buttonOne.drawState(canvas);
        this.buttonTwo.drawState(canvas);
        this.buttonThree.drawState(canvas);
        this.buttonFour.drawState(canvas);
        this.buttonFive.drawState(canvas);
        this.buttonSix.drawState(canvas);
        this.buttonSeven.drawState(canvas);
        this.buttonEight.drawState(canvas);
        this.buttonNine.drawState(canvas);
        this.buttonTwelve.drawState(canvas);
        this.buttonTen.drawState(canvas);
        this.buttonEleven.drawState(canvas);
        ResultPanel pageList = this.pageList;
        // The list, its frame and its clip are drawn only while the panel is on page 1.
        if (pageList.pageIndex == 1) {
            float centerX = (float) pageList.centerX;
            float centerY = (float) pageList.centerY;
            // The frame is 5 units larger on every side than the list rect drawn over it, which
            // leaves a bodyPaint border.
            float halfWidth = (float) (pageList.halfWidth + 5);
            float halfHeight = (float) (pageList.halfHeight + 5);
            StyledPaint styledPaint = pageList.bodyPaint;
            pageList.drawRect(canvas, centerX, centerY, halfWidth, halfHeight, styledPaint);
            // Rows drawn below are cut to this region. Keep canvas.restore() at the end of this
            // branch paired with this call.
            pageList.clip(canvas, pageList.offsetX, (float) pageList.offsetY, pageList.originX, (float) pageList.originY);
            pageList.drawRect(canvas, (float) pageList.centerX, pageList.centerY, (float) pageList.halfWidth, (float) pageList.halfHeight, pageList.titlePaint);
            int i = 0;
            // items is sorted by key, so rows appear in ascending key order, and onTouch() maps a
            // row index back to text by the same iteration. With maxValue 40, offsetY 100 and no
            // scroll, row 2 is centred at 20 + 80 + 100 = 200.
            for (String label : pageList.items.values()) {
                float centerX2 = (float) pageList.centerX;
                // vertical center of row i, shifted by the current scroll
                int rowY = pageList.maxValue / 2 + (pageList.maxValue * i + pageList.offsetY) - pageList.clampScroll();
                // The highlight covers the whole row because maxValue / 2 is passed as the half
                // height.
                if (pageList.selected == i) {
                    pageList.drawRect(canvas, centerX2, rowY, (float) pageList.halfWidth, (float) (pageList.maxValue / 2), pageList.shadowPaint);
                }
                // Text is drawn twice at the same spot, stroke first and then fill, so the outline
                // stays behind the letters.
                StyledPaint styledPaint2 = pageList.strokePaint;
                pageList.drawText(canvas, label, centerX2, rowY, styledPaint2);
                pageList.drawText(canvas, label, centerX2, rowY, pageList.textPaint);
                // The separator sits on the row's bottom edge, e.g. y 220 for a row centred at 200
                // with maxValue 40.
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
            NetMessage message = PacketFactory.create(1);
            message.seed = bean.seed;
            message.deviceName = bean.deviceModel;
            this.dispatcher.c(message);
            bean.mainHandler.sendEmptyMessage(6);
            super.state = 1;
        } else if (current == 1) {
            // Only the first visible button in this chain is handled per update; the others wait
            // for later frames. Each button is hidden after its message is sent, so it fires once
            // per press.
            if (this.buttonOne.visible) {
                // ready holds the toggled value. Message 11 is sent when becoming ready and 12
                // when leaving it.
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
                    this.buttonOne.setOffset(LayoutTable.SIDEWAYS_ROTATE);
                    this.buttonTwo.setOffset(LayoutTable.SIDEWAYS_UP);
                    this.buttonThree.setOffset(LayoutTable.SIDEWAYS_BACK);
                    this.buttonFour.setOffset(LayoutTable.SIDEWAYS_LEFT);
                    this.buttonFive.setOffset(LayoutTable.SIDEWAYS_OK);
                    this.buttonSix.setOffset(LayoutTable.SIDEWAYS_RIGHT);
                    this.buttonSeven.setOffset(LayoutTable.SIDEWAYS_DELETE);
                    this.buttonEight.setOffset(LayoutTable.SIDEWAYS_DOWN);
                    this.buttonNine.setOffset(LayoutTable.SIDEWAYS_DONE);
                    this.buttonTen.setOffset(LayoutTable.SIDEWAYS_VOLUME_UP);
                    this.buttonEleven.setOffset(LayoutTable.SIDEWAYS_VOLUME_DOWN);
                    this.buttonTwelve.setOffset(LayoutTable.SIDEWAYS_HOME);
                } else {
                    // The not-ready layout uses the same offsets and list bounds that release()
                    // sets, so toggling back restores the starting layout.
                    this.header.setPage(0);
                    this.pageList.setListBounds(LayoutTable.KEYBOARD_LIST);
                    this.buttonOne.setOffset(LayoutTable.KEYBOARD_ROTATE);
                    this.buttonTwo.setOffset(LayoutTable.KEYBOARD_UP);
                    this.buttonThree.setOffset(LayoutTable.KEYBOARD_BACK);
                    this.buttonFour.setOffset(LayoutTable.KEYBOARD_LEFT);
                    this.buttonFive.setOffset(LayoutTable.KEYBOARD_OK);
                    this.buttonSix.setOffset(LayoutTable.KEYBOARD_RIGHT);
                    this.buttonSeven.setOffset(LayoutTable.KEYBOARD_DELETE);
                    this.buttonEight.setOffset(LayoutTable.KEYBOARD_DOWN);
                    this.buttonNine.setOffset(LayoutTable.KEYBOARD_DONE);
                    this.buttonTen.setOffset(LayoutTable.KEYBOARD_VOLUME_UP);
                    this.buttonEleven.setOffset(LayoutTable.KEYBOARD_VOLUME_DOWN);
                    this.buttonTwelve.setOffset(LayoutTable.KEYBOARD_HOME);
                }
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonOne.setVisible(false);
            } else if (this.buttonTwo.visible) {
                NetMessage message = PacketFactory.create(8);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonTwo.setVisible(false);
            } else if (this.buttonThree.visible) {
                NetMessage message = PacketFactory.create(12);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonThree.setVisible(false);
            } else if (this.buttonFour.visible) {
                NetMessage message = PacketFactory.create(6);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonFour.setVisible(false);
            } else if (this.buttonFive.visible) {
                NetMessage message = PacketFactory.create(10);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonFive.setVisible(false);
            } else if (this.buttonSix.visible) {
                NetMessage message = PacketFactory.create(7);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonSix.setVisible(false);
            } else if (this.buttonSeven.visible) {
                // Stays pressed until onTouch sees the finger lifted. The press sent the first
                // delete, so the first update only arms the repeat.
                if (this.deleteRepeats) {
                    NetMessage message = PacketFactory.create(4);
                    this.dispatcher.c(message);
                    bean.mainHandler.sendEmptyMessage(18);
                }
                this.deleteRepeats = true;
            } else if (this.buttonEight.visible) {
                NetMessage message = PacketFactory.create(9);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonEight.setVisible(false);
            } else if (this.buttonNine.visible) {
                NetMessage message = PacketFactory.create(5);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonNine.setVisible(false);
            } else if (this.buttonTen.visible) {
                NetMessage message = PacketFactory.create(17);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonTen.setVisible(false);
            } else if (this.buttonEleven.visible) {
                NetMessage message = PacketFactory.create(18);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonEleven.setVisible(false);
            } else if (this.buttonTwelve.visible) {
                NetMessage message = PacketFactory.create(19);
                this.dispatcher.c(message);
                bean.mainHandler.sendEmptyMessage(18);
                this.buttonTwelve.setVisible(false);
            }
            // In state 1, a countdown on page 2 is moved on to page 3. Only state 2 treats page 2
            // as the end of the session.
            if (this.countdown.pageIndex == 2) {
                this.countdown.setPage(3);
            }
        } else if (current == 2) {
            if (this.countdown.pageIndex == 2) {
                // Clears ready with the same message 12 used when toggling it off, so the flag
                // does not outlive the session.
                if (bean.ready) {
                    bean.ready = false;
                    bean.mainHandler.sendEmptyMessage(12);
                }
                bean.mainHandler.sendEmptyMessage(7);
                Cache cache = this.dispatcher;
                PacketSender worker = (PacketSender) cache.c;
                // cache.c is set only in state 0 here, so it can still be null if pause() came
                // first.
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
        // Only the countdown advances with time. Buttons and the list change only through touch
        // and update().
        this.countdown.updateAlpha(elapsed);
    }

    @Override
    public final void release() {
        // Builds every sprite, the list and the overlay. draw(), update() and onTouch() use them
        // without null checks, so this must run first.
        this.header = new FrameSprite(bean, 0);
        this.header.setPage(0);
        this.buttonOne = new FadeSprite(bean);
        this.buttonOne.setOffset(LayoutTable.KEYBOARD_ROTATE);
        this.buttonOne.setBounds(LayoutTable.KEYBOARD_ROTATE_BOX);
        this.buttonOne.setPage(9);
        this.buttonTwo = new FadeSprite(bean);
        this.buttonTwo.setOffset(LayoutTable.KEYBOARD_UP);
        this.buttonTwo.setBounds(LayoutTable.KEYBOARD_UP_BOX);
        this.buttonTwo.setPage(10);
        this.buttonThree = new FadeSprite(bean);
        this.buttonThree.setOffset(LayoutTable.KEYBOARD_BACK);
        this.buttonThree.setBounds(LayoutTable.KEYBOARD_BACK_BOX);
        this.buttonThree.setPage(11);
        this.buttonFour = new FadeSprite(bean);
        this.buttonFour.setOffset(LayoutTable.KEYBOARD_LEFT);
        this.buttonFour.setBounds(LayoutTable.KEYBOARD_LEFT_BOX);
        this.buttonFour.setPage(12);
        this.buttonFive = new FadeSprite(bean);
        this.buttonFive.setOffset(LayoutTable.KEYBOARD_OK);
        this.buttonFive.setBounds(LayoutTable.KEYBOARD_OK_BOX);
        this.buttonFive.setPage(13);
        this.buttonSix = new FadeSprite(bean);
        this.buttonSix.setOffset(LayoutTable.KEYBOARD_RIGHT);
        this.buttonSix.setBounds(LayoutTable.KEYBOARD_RIGHT_BOX);
        this.buttonSix.setPage(14);
        this.buttonSeven = new FadeSprite(bean);
        this.buttonSeven.setOffset(LayoutTable.KEYBOARD_DELETE);
        this.buttonSeven.setBounds(LayoutTable.KEYBOARD_DELETE_BOX);
        this.buttonSeven.setPage(15);
        this.buttonEight = new FadeSprite(bean);
        this.buttonEight.setOffset(LayoutTable.KEYBOARD_DOWN);
        this.buttonEight.setBounds(LayoutTable.KEYBOARD_DOWN_BOX);
        this.buttonEight.setPage(16);
        this.buttonNine = new FadeSprite(bean);
        this.buttonNine.setOffset(LayoutTable.KEYBOARD_DONE);
        this.buttonNine.setBounds(LayoutTable.KEYBOARD_DONE_BOX);
        this.buttonNine.setPage(17);
        // buttonEleven is built before buttonTen and takes page 20, while buttonTen takes page 21.
        // update() keeps the same offset pairing, C0 for buttonEleven and E0 for buttonTen.
        this.buttonEleven = new FadeSprite(bean);
        this.buttonEleven.setOffset(LayoutTable.KEYBOARD_VOLUME_DOWN);
        this.buttonEleven.setBounds(LayoutTable.KEYBOARD_VOLUME_DOWN_BOX);
        this.buttonEleven.setPage(20);
        this.buttonTen = new FadeSprite(bean);
        this.buttonTen.setOffset(LayoutTable.KEYBOARD_VOLUME_UP);
        this.buttonTen.setBounds(LayoutTable.KEYBOARD_VOLUME_UP_BOX);
        this.buttonTen.setPage(21);
        this.buttonTwelve = new FadeSprite(bean);
        this.buttonTwelve.setOffset(LayoutTable.KEYBOARD_HOME);
        this.buttonTwelve.setBounds(LayoutTable.KEYBOARD_HOME_BOX);
        this.buttonTwelve.setPage(22);
        ResultPanel resultPanel = new ResultPanel(bean);
        this.pageList = resultPanel;
        // Sorted map: rows show in key order, and onCommand() picks keys so that new text goes to
        // the top.
        resultPanel.items = new ConcurrentSkipListMap<>();
        resultPanel.titlePaint = new StyledPaint(255, 255, 255, 255);
        resultPanel.titlePaint.mode = 1;
        resultPanel.bodyPaint = new StyledPaint(resultPanel.density, 0, 0, 0, 0);
        resultPanel.bodyPaint.mode = 1;
        resultPanel.borderPaint = new StyledPaint(resultPanel.density, 0, 0, 0, 0);
        resultPanel.borderPaint.mode = 1;
        resultPanel.shadowPaint = new StyledPaint(125, 0, 0, 0);
        resultPanel.shadowPaint.mode = 1;
        this.pageList.setListBounds(LayoutTable.KEYBOARD_LIST);
        this.pageList.setPage(1);
        this.countdown = new FadeOverlay(bean, 1);
        this.countdown.setPage(3);
        // This is the same object as bean.sessionCache, so the clears in state 2 empty the bean's
        // cache too.
        this.dispatcher = bean.sessionCache;
    }

    @Override
    public final void onCommand(int command) {
        if (command == 9) {
            GameBean gameBean = bean;
            String text = gameBean.inputField.getText().toString();
            // Empty input sends nothing and leaves the list unchanged.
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
                // 6 rows of maxValue 40 minus originY 180 gives maxScroll 60. When the rows fit,
                // the negative result is clamped to 0.
                int size = (resultPanel.maxValue * resultPanel.items.size()) - resultPanel.originY;
                resultPanel.maxScroll = size < 0 ? 0 : size;
                // The new smallest key shifts every existing row down by one, so an old selection
                // index would point at a different row.
                resultPanel.selected = -1;
                // The text is added locally and also sent. The packet type depends only on
                // soundEnabled.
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
        // Touches are ignored outside state 1.
        if (this.state == 1) {
            // Actions 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE. A press
            // marks the first button hit, in this fixed order, and only while the countdown is on
            // page 0; update() then sends its message. Delete is sent on the press itself, so
            // even the shortest tap sends one.
            if (motionEvent.getAction() == 0 && this.countdown.pageIndex == 0) {
                if (this.buttonOne.hitTest(x, y)) {
                    fadeSprite = this.buttonOne;
                } else if (this.buttonTwo.hitTest(x, y)) {
                    fadeSprite = this.buttonTwo;
                } else if (this.buttonThree.hitTest(x, y)) {
                    fadeSprite = this.buttonThree;
                } else if (this.buttonFour.hitTest(x, y)) {
                    fadeSprite = this.buttonFour;
                } else if (this.buttonFive.hitTest(x, y)) {
                    fadeSprite = this.buttonFive;
                } else if (this.buttonSix.hitTest(x, y)) {
                    fadeSprite = this.buttonSix;
                } else if (this.buttonSeven.hitTest(x, y)) {
                    fadeSprite = this.buttonSeven;
                } else if (this.buttonEight.hitTest(x, y)) {
                    fadeSprite = this.buttonEight;
                } else if (this.buttonNine.hitTest(x, y)) {
                    fadeSprite = this.buttonNine;
                } else if (this.buttonTen.hitTest(x, y)) {
                    fadeSprite = this.buttonTen;
                } else if (this.buttonEleven.hitTest(x, y)) {
                    fadeSprite = this.buttonEleven;
                } else if (this.buttonTwelve.hitTest(x, y)) {
                    fadeSprite = this.buttonTwelve;
                } else {
                    fadeSprite = null;
                }
                if (fadeSprite == this.buttonSeven) {
                    this.deleteRepeats = false;
                    NetMessage message = PacketFactory.create(4);
                    this.dispatcher.c(message);
                    bean.mainHandler.sendEmptyMessage(18);
                }
                if (fadeSprite != null) {
                    fadeSprite.setVisible(true);
                }
            } else if (motionEvent.getAction() == 1) {
                // Lifting clears only buttonSeven. The other buttons are cleared by update() after
                // sending.
                this.buttonSeven.setVisible(false);
            }
            ResultPanel resultPanel = this.pageList;
            int action = motionEvent.getAction();
            selectedText = null;
            if (action == 0) {
                if (resultPanel.hitTest(x, y)) {
                    // Both fields take the press y. A positive contentWidth is what moves and
                    // lifts check to treat the gesture as a list drag.
                    resultPanel.contentWidth = y;
                    resultPanel.scrollAdjust = y;
                    // This is the press position within the list content. With y 260, offsetY 100
                    // and scrollHeight 60 it is 220, which falls in row 5 for maxValue 40 (220 <
                    // 240). Past the last row, selected stays -1.
                    int listOffset = y - resultPanel.offsetY + resultPanel.scrollHeight;
                    resultPanel.selected = -1;
                    for (int row = 0; row < resultPanel.items.size(); row++) {
                        if (listOffset < resultPanel.maxValue * (row + 1)) {
                            resultPanel.selected = row;
                            break;
                        }
                    }
                }
            } else if (action == 2) {
                if (resultPanel.contentWidth > 0) {
                    // The selection is dropped once this drag has scrolled the list or the finger
                    // strays more than half a row, so a drag never sends a row.
                    if (resultPanel.clampScroll() != resultPanel.scrollHeight || Math.abs(resultPanel.contentWidth - resultPanel.scrollAdjust) > resultPanel.maxValue / 2) {
                        resultPanel.selected = -1;
                    }
                    resultPanel.scrollAdjust = y;
                }
            } else if (action == 1) {
                if (resultPanel.contentWidth > 0) {
                    resultPanel.scrollAdjust = y;
                    // Commits the drag into scrollHeight and resets both markers, so the next
                    // press starts fresh.
                    resultPanel.scrollHeight = resultPanel.clampScroll();
                    resultPanel.contentWidth = 0;
                    resultPanel.scrollAdjust = 0;
                }
                // Finds the selected row's text by walking items in draw order. A selection of -1
                // matches nothing.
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
                // Cleared so the same row is not sent again on the next lift.
                this.pageList.selected = -1;
            }
        }
    }
}
