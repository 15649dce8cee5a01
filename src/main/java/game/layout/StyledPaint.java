/*
 * Paint subclass that carries scratch Rect and RectF objects reused by SceneRenderer. It also
 * holds a text baseline offset used for centred text, and a mode flag that makes rectangles centre
 * on their point when set to 1.
 */
package game.layout;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * StyledPaint
 * 繪圖擴充
 */
public final class StyledPaint extends Paint
{
    public final Rect textBounds;
    public final RectF roundRect;

    public float baseline;
    public int mode;

    public StyledPaint(float scale, int r, int g, int b, final int size)
    {
        textBounds = new Rect();
        roundRect = new RectF();
        final float textSize = scale * size;
        this.setAntiAlias(true);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setARGB(255, r, g, b);
        this.setTextSize(textSize);
        // For example, textSize 60 with descent 14 gives baseline 23, the offset drawText adds to
        // y for centred text.
        this.baseline = (textSize - this.getFontMetrics().descent) / 2.0f;
    }

    public StyledPaint(final int color)
    {
        textBounds = new Rect();
        roundRect = new RectF();
        this.setColor(color);
        this.setAntiAlias(true);
    }

    public StyledPaint(int a, int r, int g, int b)
    {
        textBounds = new Rect();
        roundRect = new RectF();
        this.setAntiAlias(true);
        this.setARGB(a, r, g, b);
    }

}
