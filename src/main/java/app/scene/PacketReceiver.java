/*
 * Lists the keyboards that answer on the network and opens the remote keyboard for the one picked.
 * Packets arrive on the peer's receive thread and change the shared bean.wifiEntries map, which
 * draw() walks in key order. Touch and key handlers only set flags such as a button's visible
 * field or pickedHost. update() turns those flags into peer requests, a click sound and the next
 * mode once the fade overlay finishes.
 */
package app.scene;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.LayoutTable;

import app.layout.NetMessage;
import app.net.PeerInfo;
import app.render.FadeOverlay;
import app.render.FadeSprite;
import app.render.FrameSprite;
import app.render.ScrollList;
import game.layout.GameObject;
import game.layout.StyledPaint;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The search screen: it owns the controller's peer, lists the keyboards that answer (bean.wifiEntries,
 * kept by key), and opens the remote keyboard on the one picked. Input handlers only mark parts;
 * update() acts on them.
 */
public final class PacketReceiver extends GameObject {
    public FrameSprite backdrop;
    public FadeSprite searchButton;
    public FadeSprite backButton;
    public ScrollList list;
    public StyledPaint namePaint;
    public FadeOverlay fadeOverlay;
    /** The host of the row picked, set until the fade ends and mode 4 opens. */
    public String pickedHost;

    public PacketReceiver(GameBean bean) {
        super(bean);
    }

    @Override
    public final void release() {
        // Builds every part of the screen afresh, so a second call drops the earlier sprites and
        // list state.
        this.backdrop = new FrameSprite(this.bean, 0);
        this.backdrop.setPage(0);
        this.searchButton = new FadeSprite(this.bean);
        this.searchButton.setOffset(LayoutTable.SEARCH_BUTTON);
        this.searchButton.setBounds(LayoutTable.SEARCH_BUTTON_BOX);
        this.searchButton.setPage(7);
        this.backButton = new FadeSprite(this.bean);
        this.backButton.setOffset(LayoutTable.SEARCH_BACK);
        this.backButton.setBounds(LayoutTable.SEARCH_BACK_BOX);
        this.backButton.setPage(19);
        ScrollList list = new ScrollList(this.bean);
        this.list = list;
        // The list shares the bean's map rather than a copy, so rows added by onPacketReceived
        // show on the next draw.
        list.items = this.bean.wifiEntries;
        list.setOffset(LayoutTable.SEARCH_LIST);
        list.left = LayoutTable.SEARCH_LIST[0];
        list.top = LayoutTable.SEARCH_LIST[1];
        list.width = LayoutTable.SEARCH_LIST[2];
        list.height = LayoutTable.SEARCH_LIST[3];
        // Bounds are relative to the list's offset, so its hit box starts at 0, 0 and spans 1000
        // by 1200 design units.
        list.setBounds(new int[]{0, 0, list.width, list.height});
        // With a height of 1200, rows of 150 show eight at a time.
        list.itemHeight = 150;
        list.scrollOffset = list.height;
        list.selectedIndex = -1;
        list.background = new StyledPaint(255, 255, 255, 255);
        list.track = new StyledPaint(255, 255, 236, 179);
        this.namePaint = new StyledPaint(list.density, 0, 0, 0, 70);
        // Keyboards restored from the file carry their colour in state only.
        for (Object entry : list.items.values()) {
            PeerInfo info = (PeerInfo) entry;
            if (info.session == null) {
                info.session = new StyledPaint(info.state);
            }
        }
        list.updateScrollRange();
        this.fadeOverlay = new FadeOverlay(this.bean, 1);
        this.fadeOverlay.setPage(3);
        // The peer is started the first time a search screen owns it; later ones ask on search.
        boolean first = this.bean.searchPeer.owner == null;
        this.bean.searchPeer.owner = this;
        if (first) {
            this.bean.searchPeer.startWorker(this.bean.searchPeer);
        }
    }

    /**
     * Runs on the peer's receive thread. An announcement (id 14) updates the row of its host or
     * adds one under the next key.
     */
    public final void onPacketReceived(NetMessage message, String host) {
        if (message.id != 14) {
            return;
        }
        ConcurrentSkipListMap items = this.list.items;
        // A negative result is taken to mean there is no row for this host yet.
        int port = this.list.findIdByName(host);
        PeerInfo info;
        if (port < 0) {
            info = new PeerInfo();
            info.host = host;
            // A new row gets the key after the last one, for example 3 when keys 0 to 2 exist;
            // port holds that key for the put below and for later updates.
            info.port = items.isEmpty() ? 0 : (Integer) items.lastKey() + 1;
        } else {
            info = (PeerInfo) items.get(port);
        }
        info.label = message.deviceName;
        info.state = message.seed;
        // The swatch colour comes from the announced seed, and state keeps the seed so that a row
        // restored later can rebuild its paint.
        info.session = new StyledPaint(message.seed);
        items.put(info.port, info);
        this.list.updateScrollRange();
    }

    @Override
    public final void draw(Canvas canvas) {
        ScrollList list = this.list;
        this.backdrop.draw(canvas);
        list.drawRect(canvas, list.left, list.top, list.width, list.height, list.background);
        // Rows are cut to the list; canvas.restore() below pairs with this call.
        list.clip(canvas, list.left, list.top, list.width, list.height);
        int scroll = list.clampScroll();
        int row = 0;
        // The map is a concurrent skip list, so walking it while the receive thread adds rows does
        // not throw, and rows come in key order.
        for (Object entry : list.items.values()) {
            PeerInfo info = (PeerInfo) entry;
            // With top 200, 150-unit rows and a scroll of 0, row 2 starts at y 500.
            int rowTop = list.top + row * list.itemHeight - scroll;
            if (row == list.hoverIndex || row == list.selectedIndex) {
                list.drawRect(canvas, list.left, rowTop, list.width, list.itemHeight, list.track);
            }
            list.drawRect(canvas, list.left + 25, rowTop + 25, 100, 100, info.session);
            list.drawText(canvas, info.label, list.left + 160, rowTop + 40, this.namePaint);
            row++;
        }
        canvas.restore();
        this.searchButton.drawState(canvas);
        this.backButton.drawState(canvas);
        this.fadeOverlay.drawOverlay(canvas);
    }

    @Override
    public final void step(long time) {
        this.fadeOverlay.updateAlpha(time);
    }

    /**
     * State 0 only moves to state 1. Search asks the network again; once a fade started by back
     * or by a pick reaches page 2, the next mode is set.
     */
    @Override
    public final void update() {
        if (this.state == 0) {
            this.state = 1;
            return;
        }
        // visible works as a pending-press flag: input sets it, and this block consumes it once
        // and clears it.
        if (this.searchButton.visible) {
            if (this.bean.searchPeer.handler != null) {
                // Message 1 asks the peer to search again; it is skipped while the peer has no
                // handler.
                this.bean.searchPeer.handler.sendEmptyMessage(1);
            }
            // Message 18 makes MainActivity play a key click when musicEnabled is set.
            this.bean.mainHandler.sendEmptyMessage(18);
            this.searchButton.setVisible(false);
        }
        // Page 2 is taken as the end of a fade started by setPage(1); if back and a pick are both
        // pending, back wins.
        if (this.fadeOverlay.pageIndex == 2) {
            if (this.backButton.visible) {
                this.bean.targetMode = 2;
                this.backButton.setVisible(false);
            } else if (this.pickedHost != null) {
                this.bean.label = this.pickedHost;
                this.bean.targetMode = 4;
            }
            // Leaving page 2 keeps this block from repeating on the next update.
            this.fadeOverlay.setPage(3);
        }
    }

    /**
     * Back acts like the back button.
     */
    @Override
    public final void pause() {
        // Starting the fade and setting backButton.visible lets update() switch to mode 2 once the
        // fade reaches page 2.
        this.fadeOverlay.setPage(1);
        this.backButton.setVisible(true);
    }

    /**
     * Starts the fade to mode 4 for the row at this index in key order.
     */
    public final void pick(int row) {
        // Rows are counted in the map's key order, as in draw(); an index past the end does
        // nothing.
        int index = 0;
        for (Object entry : this.list.items.values()) {
            if (index == row) {
                this.pickedHost = ((PeerInfo) entry).host;
                this.fadeOverlay.setPage(1);
                return;
            }
            index++;
        }
    }

    /**
     * Up and down move the highlighted row, scrolling it into view; centre picks it, or searches
     * while no row is highlighted.
     */
    @Override
    public final void onKey(int key) {
        ScrollList list = this.list;
        // Keys are ignored until the first update() has run and while the overlay is off page 0,
        // so a fade in progress cannot be interrupted.
        if (this.state != 1 || this.fadeOverlay.pageIndex != 0) {
            return;
        }
        // On an empty list size - 1 is -1, so down never moves the highlight.
        if (key == KeyEvent.KEYCODE_DPAD_DOWN && list.hoverIndex < list.items.size() - 1) {
            list.hoverIndex++;
        } else if (key == KeyEvent.KEYCODE_DPAD_UP && list.hoverIndex > 0) {
            list.hoverIndex--;
        } else if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (list.hoverIndex >= 0) {
                pick(list.hoverIndex);
            } else {
                this.searchButton.setVisible(true);
            }
            return;
        }
        // Keeps the highlighted row inside the 1200 visible units: row 8 starts at 1200, so a
        // scroll of 0 becomes 150 to bring its bottom into view.
        int rowTop = list.hoverIndex * list.itemHeight;
        if (rowTop < list.scrollAdjust) {
            list.scrollAdjust = rowTop;
        } else if (rowTop + list.itemHeight > list.scrollAdjust + list.height) {
            list.scrollAdjust = rowTop + list.itemHeight - list.height;
        }
    }

    /**
     * A press marks a button or the row under it; a drag scrolls the list (visibleHeight holds
     * the press y while dragging, scrollTop the current y, scrollAdjust the settled scroll) and
     * drops the row once the finger strays half a row; a lift on a marked row picks it.
     */
    @Override
    public final void onTouch(float touchX, float touchY, MotionEvent event) {
        int x = (int) touchX;
        int y = (int) touchY;
        ScrollList list = this.list;
        if (this.state != 1 || this.fadeOverlay.pageIndex != 0) {
            return;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.searchButton.hitTest(x, y)) {
                this.searchButton.setVisible(true);
            } else if (this.backButton.hitTest(x, y)) {
                pause();
            } else if (list.hitTest(x, y)) {
                list.visibleHeight = y;
                list.scrollTop = y;
                // Maps touch y to a row: with top 200, scroll 0 and 150-unit rows, y 530 gives
                // (530 - 200) / 150 = 2; a row past the last item marks nothing.
                int row = (y - list.top + list.clampScroll()) / list.itemHeight;
                list.selectedIndex = row < list.items.size() ? row : -1;
            }
        } else if (action == MotionEvent.ACTION_MOVE && list.visibleHeight > 0) {
            // Only a press that began on the list, where visibleHeight is above 0, scrolls.
            list.scrollTop = y;
            // The threshold is half a row, 75 units, measured from the press y.
            if (Math.abs(list.visibleHeight - y) > list.itemHeight / 2) {
                list.selectedIndex = -1;
            }
        } else if (action == MotionEvent.ACTION_UP && list.visibleHeight > 0) {
            list.scrollTop = y;
            // The scroll is read while the drag fields still hold the press and lift y, and it is
            // kept as the settled value before they are zeroed.
            list.scrollAdjust = list.clampScroll();
            list.visibleHeight = 0;
            list.scrollTop = 0;
            if (list.selectedIndex >= 0) {
                // A lift picks only if the finger stayed within half a row of its press.
                pick(list.selectedIndex);
            }
            list.selectedIndex = -1;
        }
    }
}
