/*
 * Draws one of a fixed set of images, or a rounded rectangle, chosen by pageIndex, with a short
 * half-transparent lead-in. setVisible(true) zeroes frame2. Each of the next five draws increments
 * it and uses alpha 125, and later draws use full strength. frame2 is shared by every page, so
 * changing pageIndex alone does not restart the lead-in.
 */
package app.render;

import android.graphics.Canvas;

import com.game.core.GameBean;

import game.layout.SceneRenderer;
import game.layout.StyledPaint;

public final class FadeSprite extends SceneRenderer {
    public int frame2;
    public StyledPaint paint;
    public boolean visible;

    public FadeSprite(GameBean view) {
        super(view);
    }

    // The first few draws after becoming visible are half transparent.
    public final void drawFrame(Canvas canvas, int frame) {
        // frame2 stops at 5, so the counter never grows past it however many frames are drawn.
        if (this.frame2 < 5) {
            this.frame2++;
            this.drawImageAlpha(canvas, frame, this.offsetX, this.offsetY, 125);
            return;
        }
        this.drawImage(canvas, frame, this.offsetX, this.offsetY);
    }

    public final void drawState(Canvas canvas) {
        // Each page maps to a fixed image index. Pages 18 and 19 map to 45 and 44, out of step
        // with their neighbours. Page 0 and any page not listed draw nothing.
        int frameIndex = this.pageIndex;
        if (frameIndex == 1) {
            this.drawFrame(canvas, 4);
            return;
        } else if (frameIndex == 2) {
            this.drawFrame(canvas, 6);
            return;
        } else if (frameIndex == 3) {
            this.drawFrame(canvas, 7);
            return;
        } else if (frameIndex == 4) {
            this.drawFrame(canvas, 10);
            return;
        } else if (frameIndex == 5) {
            // Page 5 repeats the lead-in on the paint field instead of an image. The paint must be
            // assigned before this page is drawn, and its alpha is overwritten on every draw.
            if (this.frame2 < 5) {
                this.frame2++;
                this.paint.setAlpha(125);
            } else {
                this.paint.setAlpha(255);
            }
            this.drawRoundRect(canvas, this.offsetX, this.offsetY, this.paint);
            return;
        } else if (frameIndex == 6) {
            this.drawFrame(canvas, 12);
            return;
        } else if (frameIndex == 7) {
            this.drawFrame(canvas, 13);
            return;
        } else if (frameIndex == 8) {
            this.drawFrame(canvas, 14);
            return;
        } else if (frameIndex == 9) {
            this.drawFrame(canvas, 16);
            return;
        } else if (frameIndex == 10) {
            this.drawFrame(canvas, 17);
            return;
        } else if (frameIndex == 11) {
            this.drawFrame(canvas, 18);
            return;
        } else if (frameIndex == 12) {
            this.drawFrame(canvas, 19);
            return;
        } else if (frameIndex == 13) {
            this.drawFrame(canvas, 20);
            return;
        } else if (frameIndex == 14) {
            this.drawFrame(canvas, 21);
            return;
        } else if (frameIndex == 15) {
            this.drawFrame(canvas, 22);
            return;
        } else if (frameIndex == 16) {
            this.drawFrame(canvas, 23);
            return;
        } else if (frameIndex == 17) {
            this.drawFrame(canvas, 24);
            return;
        } else if (frameIndex == 19) {
            this.drawFrame(canvas, 44);
            return;
        } else if (frameIndex == 18) {
            this.drawFrame(canvas, 45);
            return;
        } else if (frameIndex == 20) {
            this.drawFrame(canvas, 54);
            return;
        } else if (frameIndex == 21) {
            this.drawFrame(canvas, 55);
            return;
        } else if (frameIndex == 22) {
            this.drawFrame(canvas, 56);
            return;
        } else {
            return;
        }
    }

    /**
     * Only becoming visible resets the lead-in; setVisible(false) leaves frame2 as it is, and no
     * draw method here reads visible.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            this.frame2 = 0;
        }
    }
}
