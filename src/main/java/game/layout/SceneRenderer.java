/*
 * Base for drawing code that works in fixed design coordinates and scales every position by the
 * ScreenInfo factors taken from the GameBean. Images are decoded and stored on first use in a map
 * held by the bean's primary Cache. Paints are built once and stored in the secondary
 * SpriteCache's map, so later calls reuse the same objects. A hit box plus a settable offset
 * supports touch testing, and setPage resets the frame counter when the page changes.
 */
package game.layout;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.lifecycle.Cache;

import com.game.core.GameBean;
import com.game.wifikeyboard.R;

import game.cache.SpriteCache;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * SceneRenderer.java
 * 繪圖基底
 * 暫存：game.cache.SpriteCache
 */
public abstract class SceneRenderer
{
	/**
	 * getDrawable casts this Cache's a field to the Drawable map, b to the GameBean and c to the
	 * ScreenInfo.
	 */
	public final Cache context;
	public final SpriteCache paintCache;
    public final ScreenInfo screenScale;
	public int frame;
	/**
	 * Holds left, top, right, bottom once setBounds runs. It starts empty, so hitTest before
	 * setBounds throws ArrayIndexOutOfBoundsException.
	 */
	public int[] hitBox;
	public int pageIndex;
	/**
	 * The offsets shift only the hit box used by hitTest; no drawing method reads them.
	 */
	public int offsetX;
	public int offsetY;

	/**
	 * 畫影像
	 * @param canvas Canvas
	 * @param id int
	 * @param x int
	 * @param y int
	 */
	public final void drawImage(final Canvas canvas, int id, final int x, final int y)
	{
		// Only the position is scaled; the bounds size comes from the drawable's intrinsic width
		// and height. For example, x 100 with scaleX 1.5 gives left 150. The id parameter is
		// reused to hold the width.
		final Drawable drawable = getDrawable(id);
		id = drawable.getIntrinsicWidth();
		final int intrinsicHeight = drawable.getIntrinsicHeight();
		canvas.save();
		final float scaleX = this.screenScale.scaleX;
		final int left = (int)(x * scaleX);
		final float scaleY = this.screenScale.scaleY;
		final int top = (int)(y * scaleY);
		drawable.setBounds(left, top, left + id, top + intrinsicHeight);
		drawable.draw(canvas);
		canvas.restore();
	}

	public SceneRenderer(final GameBean bean)
	{
		this.hitBox = new int[0];
		this.context = bean.primaryCache;
		this.paintCache = bean.secondaryScenes;
		this.screenScale = bean.screen;
	}

	public final void setOffset(final int[] array)
	{
		this.offsetX = array[0];
		this.offsetY = array[1];
	}

	public final void drawImageAlpha(final Canvas canvas, int id, final int x, final int y, final int alpha)
	{
		final Drawable drawable = getDrawable(id);
		id = drawable.getIntrinsicWidth();
		final int intrinsicHeight = drawable.getIntrinsicHeight();
		// The Drawable comes from the shared cache, so the alpha is set back to 255 after drawing;
		// otherwise it would carry over into later draws of the same image.
		drawable.setAlpha(alpha);
		canvas.save();
		final float scaleX = this.screenScale.scaleX;
		final int left = (int)(x * scaleX);
		final float scaleY = this.screenScale.scaleY;
		final int top = (int)(y * scaleY);
		drawable.setBounds(left, top, left + id, top + intrinsicHeight);
		drawable.draw(canvas);
		canvas.restore();
		drawable.setAlpha(255);
	}


	// -------------------------------- DRAW -------------------
	
	/**
	 * 畫矩形
	 * @param canvas Canvas
	 * @param x1 float
	 * @param y1 float
	 * @param x2 float
	 * @param y2 float
	 * @param gamePaint StyledPaint
	 */
	public final void drawRect(final Canvas canvas, final float x1, final float y1, final float x2, final float y2, final StyledPaint gamePaint)
	{
		// x2 and y2 are width and height, not a corner. In mode 1, x1,y1 is the centre and x2,y2
		// are half-extents; any other mode treats x1,y1 as the top-left. For example, x1 10 and x2
		// 20 at scale 1 span 10 to 30, or -10 to 30 in mode 1.
		final float scaleX = this.screenScale.scaleX;
		final float left = x1 * scaleX;
		final float scaleY = this.screenScale.scaleY;
		final float top = y1 * scaleY;
		final float right = x2 * scaleX;
		final float bottom = y2 * scaleY;
		final int mode = gamePaint.mode;
		canvas.save();
		if (mode == 1) {
			canvas.drawRect(left - right, top - bottom, left + right, top + bottom, gamePaint);
		}
		else {
			canvas.drawRect(left, top, left + right, top + bottom, gamePaint);//左上往右下
		}
		canvas.restore();
	}

	/**
	 * 畫圓矩形
	 * @param canvas Canvas
	 * @param x int
	 * @param y int
	 * @param gamePaint StyledPaint
	 */
	public final void drawRoundRect(final Canvas canvas, final int x, final int y, final StyledPaint gamePaint)
	{
		final float scaleX = this.screenScale.scaleX;
		final float left = x * scaleX;
		final float scaleY = this.screenScale.scaleY;
		final float top = y * scaleY;
		// The size is fixed at 230 by 100 design units; only the position comes from the
		// arguments. roundRect belongs to the paint and is overwritten on every call.
		final float right = 230 * scaleX;
		final float bottom = 100 * scaleY;
		final RectF roundRect = gamePaint.roundRect;
		if (gamePaint.mode == 1) {//-size,size
			roundRect.set(left - right, top - bottom, left + right, top + bottom);
		}
		else {//0,size
			roundRect.set(left, top, left + right, top + bottom);
		}
		// The corner radius is capped at the shorter scaled side. For example, at scale 1 a radius
		// of 120 with sides 230 and 100 becomes 100.
		final float radius = this.screenScale.radius;
		float radius2;
		if (right > bottom) {
			if (radius > bottom) {
				radius2 = bottom;
			}
			else {
				radius2 = radius;
			}
		}
		else if (radius > right) {
			radius2 = right;
		}
		else {
			radius2 = radius;
		}
		canvas.save();
		canvas.drawRoundRect(roundRect, radius2, radius2, gamePaint);
		canvas.restore();
	}

	/**
	 * 畫文字
	 * @param canvas Canvas
	 * @param drawText String
	 * @param x float
	 * @param y float
	 * @param gamePaint StyledPaint
	 */
	public final void drawText(final Canvas canvas, final String drawText, final float x, final float y, final StyledPaint gamePaint)
	{
		String msg = null;
		// A null text or paint only logs under tag TEST and draws nothing.
		if (drawText == null) {
			msg = "drawText == null";
		}
		else if (gamePaint != null) {
			final float scaleX = this.screenScale.scaleX;
			float left = x * scaleX;
			final float scaleY = this.screenScale.scaleY;
			final float top = y * scaleY;
			float baseline;
			// Centred text is placed using the paint's precomputed baseline offset. Other
			// alignments measure the string into the paint's shared textBounds and shift it so the
			// glyphs' top-left lands on the point. For example, a bounds top of -30 at y 50 gives
			// baseline 80.
			if (gamePaint.getTextAlign() == Paint.Align.CENTER) {
				baseline = top + gamePaint.baseline;
			}
			else {
				final int length = drawText.length();
				final Rect textBounds = gamePaint.textBounds;
				gamePaint.getTextBounds(drawText, 0, length, textBounds);
				left -= (float) textBounds.left;
				baseline = top - textBounds.top;
			}
			canvas.save();
			canvas.drawText(drawText, left, baseline, gamePaint);
			canvas.restore();
			return;
		}
		else {
			msg = "paint==null";
		}
		Log.v("TEST", msg);
	}

	/**
	 * 取得影像
	 * @param anInt int
	 * @return Drawable
	 */
	public final Drawable getDrawable(final int anInt)
	{
		// Looks up the id in the cache map. On a miss it picks a resource, decodes it, passes the
		// bitmap and a scaling matrix to the Cache's f, and stores what f returns, so each id is
		// decoded once.
		final Cache context = this.context;
		final ConcurrentSkipListMap concurrentSkipListMap = (ConcurrentSkipListMap)context.a;
		Drawable cache = (Drawable)concurrentSkipListMap.get(anInt);
		if (cache == null) {
			// raw starts at the next image. Unlisted ids fall to the launcher icon, while 21 keeps
			// the next image without rotation.
			int raw = R.raw.next;
			float wSwap = 0.0f;
			switch (anInt) {
				case 1:
					raw = R.drawable.ground;
					break;
				case 2:
					raw = R.drawable.ground_rotate;
					break;
				case 3:
					raw = R.raw.logo;
					break;
				case 4:
					raw = R.raw.icon_logo;
					break;
				case 5:
					raw = R.raw.title;
					break;
				case 6:
					raw = R.raw.guide;
					break;
				case 7:
					raw = R.raw.start;
					break;
				case 8:
					raw = R.raw.fb;
					break;
				case 9:
					raw = R.raw.youtube;
					break;
				case 10:
					raw = R.raw.name;
					break;
				case 11:
					raw = R.raw.join;
					break;
				case 12:
					raw = R.raw.question;
					break;
				case 13:
					raw = R.raw.search;
					break;
				case 14:
					raw = R.raw.book;
					break;
				case 15:
					raw = R.raw.icon_book;
					break;
				case 16:
					raw = R.raw.rotate;
					break;
				case 17:
					wSwap = 270.0f;
					break;
				case 18:
					raw = R.raw.back;
					break;
				case 19:
					wSwap = 180.0f;
					break;
				case 20:
					raw = R.raw.ok;
					break;
				case 21:
					break;
				case 22:
					raw = R.raw.delete;
					break;
				case 23:
					wSwap = 90.0f;
					break;
				case 24:
					raw = R.raw.done;
					break;
				case 25:
					raw = R.raw.cm_bg;
					break;
				case 26:
					raw = R.raw.cm_talkie;
					break;
				case 27:
					raw = R.raw.cm_photo;
					break;
				case 28:
					raw = R.raw.cm_keyboard;
					break;
				case 29:
					raw = R.raw.cm_webcam;
					break;
				case 30:
					raw = R.raw.cm_camera;
					break;
				case 31:
					raw = R.raw.cm_mouse;
					break;
				case 32:
					raw = R.raw.cm_bingo;
					break;
				case 33:
					raw = R.raw.cm_chat;
					break;
				case 37:
					raw = R.raw.cm_bigtwo;
					break;
				case 39:
					raw = R.raw.cm_avalon;
					break;
				case 40:
					raw = R.raw.cm_mahjong;
					break;
				case 42:
					raw = R.raw.cm_black;
					break;
				case 43:
					raw = R.raw.cm_screen;
					break;
				case 44:
					raw = R.raw.icon_back;
					break;
				case 45:
					raw = R.raw.setup;
					break;
				case 46:
					raw = R.raw.guide01;
					break;
				case 47:
					raw = R.raw.guide02;
					break;
				case 48:
					raw = R.raw.guide03;
					break;
				case 49:
					raw = R.raw.frame_lobby;
					break;
				case 50:
					raw = R.raw.frame_cm;
					break;
				case 51:
					raw = R.raw.frame_fb;
					break;
				case 52:
					raw = R.raw.frame_setup;
					break;
				case 53:
					raw = R.raw.frame_back;
					break;
				case 54:
					raw = R.raw.volume_down;
					break;
				case 55:
					raw = R.raw.volume_up;
					break;
				case 56:
					raw = R.raw.home;
					break;
				default:
					raw = R.mipmap.ic_launcher;
			}
			Matrix matrix;
			// 17、19、23 為旋轉後的 next 圖
			if (anInt != 17 && anInt != 19 && anInt != 23) {
				matrix = new Matrix();
				matrix.postScale(((ScreenInfo)this.context.c).drawScaleX, ((ScreenInfo)this.context.c).drawScaleY);
				cache = this.context.f(BitmapFactory.decodeResource(((GameBean)this.context.b).getResources(), raw), matrix);
			}
			else {
				matrix = new Matrix();
				// Rotation is applied before scaling, so drawScaleX and drawScaleY act on the
				// rotated image's axes.
				matrix.postRotate(wSwap);
				matrix.postScale(((ScreenInfo)this.context.c).drawScaleX, ((ScreenInfo)this.context.c).drawScaleY);
				cache = this.context.f(BitmapFactory.decodeResource(((GameBean)this.context.b).getResources(), R.raw.next), matrix);
			}
			((ConcurrentSkipListMap)this.context.a).put(anInt, cache);
		}
		return cache;
	}
	//end getDrawable

	/**
	 * 各式畫筆設定
	 * @param n int
	 * @return StyledPaint
	 */
	public final StyledPaint getPaint(final int n)
	{
		// Paints are built on first request and stored by id in the SpriteCache's map. Text paints
		// scale their size by scaleX; for example, size 40 at scaleX 1.5 becomes 60.
		final SpriteCache paintCache = this.paintCache;
		final ConcurrentSkipListMap cache = paintCache.cache;
		StyledPaint gamePaint = (StyledPaint)cache.get(n);
		if (gamePaint == null) {
			final float scaleX = paintCache.bean.screen.scaleX;
			switch (n) {
				case 1:
					gamePaint = new StyledPaint(255, 0, 0, 0);
					break;
				case 2:
					gamePaint = new StyledPaint(scaleX, 0, 0, 0, 40);//scale, r, g, b, size
					gamePaint.setTextAlign(Paint.Align.RIGHT);
					break;
				case 3:
					gamePaint = new StyledPaint(255, 0, 0, 0);
					break;
				case 4:
					gamePaint = new StyledPaint(scaleX, 0, 210, 255, 80);
					gamePaint.setTextAlign(Paint.Align.LEFT);
					break;
				case 5:
					gamePaint = new StyledPaint(scaleX, 255, 255, 255, 80);
					gamePaint.setTextAlign(Paint.Align.LEFT);
					// The constructor sets white, but setARGB then overrides it, so this paint
					// ends up black.
					gamePaint.setARGB(255, 0, 0, 0);
					gamePaint.setStyle(Paint.Style.STROKE);
					gamePaint.setStrokeWidth(10.0f * scaleX);
					break;
				case 6:
					gamePaint = new StyledPaint(scaleX, 0, 0, 0, 100);
					gamePaint.setTextAlign(Paint.Align.CENTER);
					break;
				case 7:
					gamePaint = new StyledPaint(scaleX, 255, 255, 255, 100);
					gamePaint.setTextAlign(Paint.Align.CENTER);
					gamePaint.setARGB(255, 255, 255, 255);
					gamePaint.setStyle(Paint.Style.STROKE);//空心
					gamePaint.setStrokeWidth(10.0f * scaleX);
					break;
			}
			// Any id outside 1 to 7 leaves gamePaint null, and ConcurrentSkipListMap rejects null
			// values with NullPointerException.
			cache.put(n, gamePaint);
		}
		return gamePaint;
	}

	/**
	 * 點擊判斷
	 * @param n int
	 * @param n2 int
	 * @return boolean
	 */
	public final boolean hitTest(final int n, final int n2)
	{
		// The comparisons are strict, so edges miss. For example, with box 10,20,110,60 and no
		// offset, point 10,30 misses while 11,30 hits. Coordinates are compared unscaled.
		final int[] hitBox = this.hitBox;
		final int offsetX =this.offsetX;
		final int offsetY =this.offsetY;
		final int left= hitBox[0] + offsetX;
		final int top = hitBox[1] + offsetY;
		return n > left && n < hitBox[2] + offsetX && n2 > top && n2 < hitBox[3] + offsetY;
	}


	/**
	 * 設定點擊範圍
	 * @param hitBox int[]
	 */
	public final void setBounds(final int[] hitBox)
	{
		// Copies the array, so later changes the caller makes to its own array do not move the hit
		// box.
		this.hitBox = new int[hitBox.length];
		for (int i = 0; i < hitBox.length; i++) {
			this.hitBox[i] = hitBox[i];
		}
	}

	/**
	 * 設定頁面
	 * @param pageIndex int
	 */
	public final void setPage(final int pageIndex)
	{
		// frame restarts at 0 on every call, even when the index is unchanged.
		this.frame = 0;
		this.pageIndex = pageIndex;
	}
	

	// 只 save 不 restore，由呼叫端負責 restore
	public final void clip(final Canvas canvas, final float n, final float n2, final float n3, final float n4)
	{
		// n3 and n4 are width and height. For example, n 10 and n3 50 at scale 2 clip x from 20 to
		// 120.
		final float scaleX = this.screenScale.scaleX;
		final float n5 = n * scaleX;
		final float scaleY = this.screenScale.scaleY;
		final float n6 = n2 * scaleY;
		canvas.save();
		canvas.clipRect(n5, n6, scaleX * n3 + n5, scaleY * n4 + n6);
	}
}
