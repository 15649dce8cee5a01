/*
 * Draws a full-screen fade over the scene and moves its alpha and page forward over time. The mode
 * is fixed at construction and picks one of two state machines. Mode 0 fades in on page 2 and
 * fades out on page 3. Any other mode fades in through pages 1, 4 and 2, and fades out through
 * pages 3, 5 and 0. updateAlpha changes alpha and pageIndex, and drawOverlay only reads them to
 * paint.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.core.GameBean;

import game.layout.ScreenInfo;
import game.layout.SceneRenderer;
import game.layout.StyledPaint;

public final class FadeOverlay extends SceneRenderer {
    /**
     * Current overlay opacity; updateAlpha pins it to exactly 255 or 0 when a fade finishes.
     */
    public int alpha;
    public final GameBean bean;
    public final int mode;

    public FadeOverlay(GameBean view, int mode) {
        super(view);
        this.mode = mode;
        this.bean = view;
    }

    public final void drawOverlay(Canvas canvas) {
        int currentMode = this.mode;
        GameBean bean2 = this.bean;
        switch (currentMode) {
            // Mode 0 draws on pages 1 to 3. It fills the screen with paint 1, then draws image 3
            // at the offset with the current alpha; paint 1's own alpha is not touched here.
            case 0:
                int pageI = this.pageIndex;
                if (pageI == 1 || pageI == 2 || pageI == 3) {
                    StyledPaint paintW = this.getPaint(1);
                    ScreenInfo screenInfo = bean2.screen;
                    // The save and restore around the fill leave the canvas state as it was for
                    // later drawing.
                    canvas.save();
                    canvas.drawRect(0.0f, 0.0f, screenInfo.width, screenInfo.height, paintW);
                    canvas.restore();
                    this.drawImageAlpha(canvas, 3, this.offsetX, this.offsetY, this.alpha);
                    return;
                }
                return;
            // Other modes draw on pages 1 to 5. They set paint 3's alpha first, so the filled
            // rectangle itself carries the fade.
            default:
                int pageA = this.pageIndex;
                if (pageA == 1 || pageA == 4 || pageA == 3 || pageA == 5 || pageA == 2) {
                    Paint paint = this.getPaint(3);
                    paint.setAlpha(this.alpha);
                    ScreenInfo screenInfo2 = bean2.screen;
                    canvas.save();
                    canvas.drawRect(0.0f, 0.0f, screenInfo2.width, screenInfo2.height, paint);
                    canvas.restore();
                    return;
                }
                return;
        }
    }

    // Steps the fade by the elapsed time and moves to the next page when it completes.
    public final void updateAlpha(long delta) {
        int currentMode = this.mode;
        if (currentMode == 0) {
            int pageC = this.pageIndex;
            if (pageC == 2) {
                // Fade-in gains one alpha step per 8 units of delta. A delta of 40 adds 5, so
                // about 51 such calls reach 255. Integer division means a delta under 8 adds
                // nothing.
                this.alpha += (int) (delta / 8);
                if (this.alpha > 255) {
                    this.alpha = 255;
                    // Full opacity moves to page 1, which is still drawn in mode 0 but no longer
                    // stepped.
                    this.pageIndex = 1;
                    return;
                }
                return;
            } else if (pageC == 3) {
                // Fade-out runs at the same rate. Reaching 0 moves to page 4, which mode 0 does
                // not draw.
                this.alpha -= (int) (delta / 8);
                if (this.alpha < 0) {
                    this.alpha = 0;
                    this.pageIndex = 4;
                    return;
                }
                return;
            } else {
                return;
            }
        } else {
            int pageB = this.pageIndex;
            // Page 1 starts a fade-in from zero, which page 4 carries out on later calls.
            if (pageB == 1) {
                this.alpha = 0;
                this.pageIndex = 4;
                return;
            } else if (pageB == 4) {
                // This fade-in is four times faster than mode 0: a delta of 40 adds 20. Full
                // opacity moves to page 2, which keeps alpha at 255.
                this.alpha += (int) (delta / 2);
                if (this.alpha > 255) {
                    this.alpha = 255;
                    this.pageIndex = 2;
                    return;
                }
                return;
            } else if (pageB == 3) {
                // Page 3 starts a fade-out from full opacity, which page 5 carries out on later
                // calls.
                this.alpha = 255;
                this.pageIndex = 5;
                return;
            } else if (pageB == 5) {
                // A delta over 255 is capped at a step of 25, so one long frame cannot end the
                // fade at once. Otherwise a delta of 40 removes 20.
                if (delta > 255) {
                    this.alpha -= 25;
                } else {
                    this.alpha -= (int) (delta / 2);
                }
                if (this.alpha < 0) {
                    this.alpha = 0;
                    // Page 0 is not drawn, so the overlay is gone once the fade-out ends.
                    this.pageIndex = 0;
                    return;
                }
                return;
            } else if (pageB == 2) {
                this.alpha = 255;
                return;
            } else {
                return;
            }
        }
    }
}
