/*
 * Keeps scroll state for a list of peers held in a sorted concurrent map, and looks up a peer's
 * port by its host.
 */
package app.render;

import app.net.PeerInfo;

import com.game.core.GameBean;

import game.layout.SceneRenderer;
import game.layout.StyledPaint;

import java.util.Collection;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ScrollList extends SceneRenderer {
    public ConcurrentSkipListMap items;
    public final float density;
    public int top;
    public int left;
    public int width;
    public int height;
    public int selectedIndex;
    public int scrollOffset;
    public int maxScroll;
    public int itemHeight;
    public int visibleHeight;
    public int scrollTop;
    public int scrollAdjust;
    public int hoverIndex = -1;
    public StyledPaint background;
    public StyledPaint thumb;
    public StyledPaint track;
    public StyledPaint downArrow;
    public StyledPaint upArrow;

    public ScrollList(GameBean view) {
        super(view);
        this.density = view.screen.density;
    }

    /**
     * maxScroll is how far the content height exceeds scrollOffset. Ten items of height 50 with a
     * scrollOffset of 300 give 200, and content that fits gives 0. hoverIndex is reset on every
     * recompute.
     */
    public final void updateScrollRange() {
        int contentHeightH = this.itemHeight * this.items.size();
        this.maxScroll = contentHeightH > this.scrollOffset ? contentHeightH - this.scrollOffset : 0;
        this.hoverIndex = -1;
    }

    /**
     * Clamps visibleHeight - scrollTop + scrollAdjust to 0..maxScroll.
     */
    public final int clampScroll() {
        int val = this.visibleHeight - this.scrollTop + this.scrollAdjust;
        if (val > this.maxScroll) {
            return this.maxScroll;
        }
        return val < 0 ? 0 : val;
    }

    /**
     * Returns the port of the first peer, in ascending key order, whose host equals the argument,
     * or -1 if none does. The map's values are cast to PeerInfo.
     */
    public final int findIdByName(String username) {
        ConcurrentSkipListMap m = this.items;
        for (PeerInfo peer : (Collection<PeerInfo>) m.values()) {
            if (peer.host.equals(username)) return peer.port;
        }
        return -1;
    }
}
