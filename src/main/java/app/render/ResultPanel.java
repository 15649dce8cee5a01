/*
 * Holds layout, scroll and paint state for a panel. setListBounds derives the panel's size,
 * centre, local bounds and two text paints from a bounds array, and clampScroll keeps a computed
 * scroll value inside 0..maxScroll.
 */
package app.render;

import android.graphics.Paint;

import com.game.core.GameBean;

import game.layout.SceneRenderer;
import game.layout.StyledPaint;

import java.util.concurrent.ConcurrentSkipListMap;

public final class ResultPanel extends SceneRenderer {
    public int centerX;
    public int centerY;
    public final float density;
    public ConcurrentSkipListMap<Integer, String> items;
    public int maxValue;
    public int originX;
    public int originY;
    public int halfWidth;
    public int halfHeight;
    public int maxScroll;
    public int contentWidth;
    public int scrollHeight;
    public int scrollAdjust;
    public StyledPaint bodyPaint;
    public StyledPaint borderPaint;
    public StyledPaint strokePaint;
    public StyledPaint textPaint;
    public StyledPaint shadowPaint;
    public StyledPaint titlePaint;
    public int selected = -1;

    public ResultPanel(GameBean view) {
        super(view);
        this.density = view.screen.density;
    }

    /**
     * bounds needs at least four entries: x, y, width and height, with the width and height stored
     * in originX and originY. For example, {10, 20, 300, 200} gives halfWidth 150, halfHeight 100
     * and a centre of (160, 120). setBounds then gets a same-sized rectangle at 0,0.
     */
    public final void setListBounds(int[] bounds) {
        this.offsetX = bounds[0];
        this.offsetY = bounds[1];
        this.originX = bounds[2];
        this.originY = bounds[3];
        this.maxValue = 100;
        this.halfWidth = this.originX / 2;
        this.halfHeight = this.originY / 2;
        this.centerX = this.offsetX + this.halfWidth;
        this.centerY = this.offsetY + this.halfHeight;

        this.setBounds(new int[]{0, 0, this.originX, this.originY});
        this.textPaint = new StyledPaint(this.density, 0, 0, 0, 70);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.strokePaint = new StyledPaint(this.density, 0, 0, 0, 70);
        this.strokePaint.setTextAlign(Paint.Align.CENTER);
        // The stroke paint is opaque white with width 15 and draws outlines only.
        this.strokePaint.setARGB(255, 255, 255, 255);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(15.0f);
    }

    /**
     * Computes contentWidth - scrollAdjust + scrollHeight and clamps it to 0..maxScroll when
     * maxScroll is not negative. For example, 100 - 30 + 50 = 120, which returns 100 when
     * maxScroll is 100.
     */
    public final int clampScroll() {
        int val = this.contentWidth - this.scrollAdjust + this.scrollHeight;
        if (val > this.maxScroll) {
            return this.maxScroll;
        }
        return val < 0 ? 0 : val;
    }
}
