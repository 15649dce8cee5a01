/*
 * Draws a hue ring with a filled dot at its center; a touch outside the dot picks a hue from its
 * angle, and a press then lift inside the dot confirms it. onMeasure sizes everything from the
 * shorter view side and records the center, onDraw paints relative to that center, and
 * onTouchEvent changes the dot's color or its confirm outline. The dot paint's color is the only
 * place the current pick is kept, and it is what the listener receives.
 */
package app.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.ColorPickedListener;

public final class ColorWheelView extends View {

    public RectF bounds;

    /**
     * Receives the dot's color when a press that began inside the dot is lifted inside it.
     */
    public final SlotListener listener;

    public final Paint dotPaint;

    public final Paint ringPaint;

    /**
     * Set by onMeasure; all drawing and all touch math are relative to this point.
     */
    public float centerX;

    public float centerY;

    public float radius;

    /**
     * True while a touch that began inside the dot is still down; such a touch confirms instead of
     * picking.
     */
    public boolean dragging;

    /**
     * Whether the confirming finger is currently inside the dot, drawn as a full or half alpha
     * outline.
     */
    public boolean selected;

    public ColorWheelView(Context context, ColorPickedListener slotListener, int color) {
        super(context);
        this.listener = slotListener;
        // Centered at the origin because onDraw translates the canvas to the view center; null
        // positions spread the seven colors evenly round the circle.
        SweepGradient sweepGradient = new SweepGradient(0.0f, 0.0f, ColorPickerDialog.HUE_COLORS, null);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setShader(sweepGradient);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint.setColor(color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.translate(this.centerX, this.centerY);
        canvas.drawOval(this.bounds, this.ringPaint);
        canvas.drawCircle(0.0f, 0.0f, this.radius, this.dotPaint);
        if (this.dragging) {
            // setAlpha changes the paint's color, so the color is saved first and restored, along
            // with FILL style, for the next frame's dot.
            int color = this.dotPaint.getColor();
            this.dotPaint.setStyle(Paint.Style.STROKE);
            this.dotPaint.setAlpha(this.selected ? 255 : 128);
            canvas.drawCircle(0.0f, 0.0f, this.radius + this.dotPaint.getStrokeWidth(), this.dotPaint);
            this.dotPaint.setStyle(Paint.Style.FILL);
            this.dotPaint.setColor(color);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Example for a 600 by 800 view: min 600, ring stroke 100, dot radius 100, outline stroke
        // 20, ring path radius 250; the stroke is centered on the path, so the ring spans radius
        // 200 to 300 and its outer edge meets the shorter side.
        this.centerX = (float) (measuredWidth / 2);
        this.centerY = (float) (measuredHeight / 2);
        int min = Math.min(measuredWidth, measuredHeight);
        this.ringPaint.setStrokeWidth((float) (min / 6));
        this.dotPaint.setStrokeWidth((float) (min / 30));
        this.radius = (float) (min / 6);
        float strokeWidth = (((float) min) - this.ringPaint.getStrokeWidth()) * 0.5f;
        RectF rectF = new RectF();
        this.bounds = rectF;
        rectF.set(-strokeWidth, -strokeWidth, strokeWidth, strokeWidth);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX() - this.centerX;
        float y = motionEvent.getY() - this.centerY;
        // Distance from the center compared with the dot radius.
        boolean inCenter = Math.sqrt((double) ((y * y) + (x * x))) <= ((double) this.radius);
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    // Other actions are consumed with no effect; returning true, above all on
                    // ACTION_DOWN, keeps the later events of the gesture coming to this view.
                    return true;
                }
            } else if (!this.dragging) {
                return true;
            } else {
                // Confirm only if the finger is lifted still inside the dot; lifting outside
                // cancels and keeps the color.
                if (inCenter) {
                    this.listener.onColorSelected(this.dotPaint.getColor());
                }
                this.dragging = false;
                invalidate();
                return true;
            }
        } else {
            // The press decides the mode for the whole gesture: inside the dot it starts a
            // confirm, anywhere else it falls through and picks a color at once.
            this.dragging = inCenter;
            if (inCenter) {
                this.selected = true;
                invalidate();
                return true;
            }
        }
        if (!this.dragging) {
            // angle around the center as a fraction of a full turn
            float hue = (float) Math.atan2(y, x) / 6.283185F;
            // atan2 returns -pi to pi, so negative angles shift by a full turn into 0 to 1; screen
            // y grows downward, so angles grow clockwise like the gradient. Example: straight
            // below the center gives pi/2, hue 0.25; straight left gives 0.5, CYAN.
            if (hue < 0.0f) {
                hue += 1.0f;
            }
            this.dotPaint.setColor(ColorPickerDialog.colorForHue(hue));
        } else if (this.selected == inCenter) {
            return true;
        } else {
            this.selected = inCenter;
        }
        invalidate();
        return true;
    }
}
