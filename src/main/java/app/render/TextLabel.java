/*
 * Draws one text string at the renderer's offset. pageIndex chooses the paints and, on page 3, the
 * string itself; pages other than 1 to 3 draw nothing.
 */
package app.render;

import android.graphics.Canvas;

import com.game.core.GameBean;
import com.google.android.gms.internal.ads.LayoutTable;

import game.layout.SceneRenderer;

public final class TextLabel extends SceneRenderer {
    public String text = "";

    public TextLabel(GameBean view) {
        super(view);
    }

    public final void drawText(Canvas canvas) {
        int frames = this.pageIndex;
        if (frames == 1) {
            this.drawText(canvas, this.text, this.offsetX, this.offsetY, this.getPaint(2));
            return;
        } else if (frames == 2) {
            // Page 2 draws the same text twice at one spot, with paint 5 and then paint 4, so the
            // paint-4 pass lands on top. Swapping the two calls changes which layer shows.
            this.drawText(canvas, this.text, this.offsetX, this.offsetY, this.getPaint(5));
            this.drawText(canvas, this.text, this.offsetX, this.offsetY, this.getPaint(4));
            return;
        } else if (frames == 3) {
            // Page 3 ignores text and draws the fixed LayoutTable.setupHeading string instead.
            this.drawText(canvas, LayoutTable.setupHeading, this.offsetX, this.offsetY, this.getPaint(7));
            // Page 3 uses the same two-pass layering, with paint 6 drawn over paint 7.
            this.drawText(canvas, LayoutTable.setupHeading, this.offsetX, this.offsetY, this.getPaint(6));
            return;
        } else {
            return;
        }
    }
}
