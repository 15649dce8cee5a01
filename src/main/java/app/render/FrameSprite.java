/*
 * Draws a single image picked by the type fixed at construction and the current pageIndex. Types 0
 * and 2, and any value other than 0, 1 or 2, place the image at the renderer's offsetX and
 * offsetY. Type 1 ignores the offset and takes x and y from the first two entries of a LayoutTable
 * coordinate array chosen per page. Pages outside a type's table draw nothing.
 */
package app.render;

import android.graphics.Canvas;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.LayoutTable;

import game.layout.SceneRenderer;

public final class FrameSprite extends SceneRenderer {
    public final int type;

    public FrameSprite(GameBean view, int type) {
        super(view);
        this.type = type;
    }

    // Draws the image for the current page; which image depends on the type.
    public final void draw(Canvas canvas) {
        // Holds the LayoutTable array chosen for a type-1 page; only indexes 0 and 1 are read.
        int[] coords;
        switch (this.type) {
            // Type 0 handles pages 0, 6 and 1, drawing images 1, 2 and 5. It is the only type that
            // draws anything on page 0.
            case 0:
                int framesP0 = this.pageIndex;
                if (framesP0 == 0) {
                    this.drawImage(canvas, 1, this.offsetX, this.offsetY);
                    return;
                } else if (framesP0 == 6) {
                    this.drawImage(canvas, 2, this.offsetX, this.offsetY);
                    return;
                } else if (framesP0 == 1) {
                    this.drawImage(canvas, 5, this.offsetX, this.offsetY);
                    return;
                } else {
                    return;
                }
            // Type 1 covers pages 1 to 12 using images 49 to 53. Several pages share one image and
            // differ only in where it goes; pages 1, 2 and 5, for example, all draw image 49 at
            // different coordinates.
            case 1:
                int framesI = this.pageIndex;
                if (framesI == 1) {
                    coords = LayoutTable.FOCUS_LOBBY_GUIDE;
                    // Each coordinate array must hold at least two entries, or the indexing throws
                    // ArrayIndexOutOfBoundsException.
                    this.drawImage(canvas, 49, coords[0], coords[1]);
                    return;
                } else if (framesI == 2) {
                    coords = LayoutTable.FOCUS_LOBBY_START;
                    this.drawImage(canvas, 49, coords[0], coords[1]);
                    return;
                } else if (framesI == 3) {
                    coords = LayoutTable.FOCUS_LOBBY_LINK1;
                    this.drawImage(canvas, 51, coords[0], coords[1]);
                    return;
                } else if (framesI == 4) {
                    coords = LayoutTable.FOCUS_LOBBY_STRIP;
                    this.drawImage(canvas, 50, coords[0], coords[1]);
                    return;
                } else if (framesI == 5) {
                    coords = LayoutTable.FOCUS_LOBBY_GUIDE_LOADED;
                    this.drawImage(canvas, 49, coords[0], coords[1]);
                    return;
                } else if (framesI == 6) {
                    coords = LayoutTable.FOCUS_LOBBY_LINK2;
                    this.drawImage(canvas, 51, coords[0], coords[1]);
                    return;
                } else if (framesI == 7) {
                    coords = LayoutTable.FOCUS_GUIDE_SETUP;
                    this.drawImage(canvas, 52, coords[0], coords[1]);
                    return;
                } else if (framesI == 8) {
                    coords = LayoutTable.FOCUS_GUIDE_BACK;
                    this.drawImage(canvas, 53, coords[0], coords[1]);
                    return;
                } else if (framesI == 9) {
                    coords = LayoutTable.FOCUS_GUIDE_NEXT;
                    this.drawImage(canvas, 52, coords[0], coords[1]);
                    return;
                } else if (framesI == 10) {
                    coords = LayoutTable.FOCUS_GUIDE_PREVIOUS;
                    this.drawImage(canvas, 52, coords[0], coords[1]);
                    return;
                } else if (framesI == 11) {
                    coords = LayoutTable.FOCUS_GUIDE_NAME;
                    this.drawImage(canvas, 53, coords[0], coords[1]);
                    return;
                } else if (framesI == 12) {
                    coords = LayoutTable.FOCUS_GUIDE_COLOUR;
                    this.drawImage(canvas, 53, coords[0], coords[1]);
                    return;
                } else {
                    return;
                }
            // Type 2 draws images 46, 47 and 48 for pages 1, 2 and 3.
            case 2:
                int frames = this.pageIndex;
                if (frames == 1) {
                    this.drawImage(canvas, 46, this.offsetX, this.offsetY);
                    return;
                } else if (frames == 2) {
                    this.drawImage(canvas, 47, this.offsetX, this.offsetY);
                    return;
                } else if (frames == 3) {
                    this.drawImage(canvas, 48, this.offsetX, this.offsetY);
                    return;
                } else {
                    return;
                }
            // Any other type draws images 8, 9, 11 and 15 for pages 1 to 4.
            default:
                int framesC = this.pageIndex;
                if (framesC == 1) {
                    this.drawImage(canvas, 8, this.offsetX, this.offsetY);
                    return;
                } else if (framesC == 2) {
                    this.drawImage(canvas, 9, this.offsetX, this.offsetY);
                    return;
                } else if (framesC == 3) {
                    this.drawImage(canvas, 11, this.offsetX, this.offsetY);
                    return;
                } else if (framesC == 4) {
                    this.drawImage(canvas, 15, this.offsetX, this.offsetY);
                    return;
                } else {
                    return;
                }
        }
    }
}
