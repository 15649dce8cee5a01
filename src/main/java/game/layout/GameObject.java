/*
 * Abstract base for scenes. Each scene keeps the shared GameBean and a mutable state, must
 * implement step, update, draw and release, and may override the empty pause, command, touch and
 * key hooks.
 */
package game.layout;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

/**
 * GameObject.java
 * 遊戲單位
 */
public abstract class GameObject
{
	public int state;
	public final GameBean bean;

	public GameObject(final GameBean bean)
	{
		this.bean = bean;
	}

	public abstract void step(long time);
	public abstract void update();
	public abstract void draw(Canvas canvas);
	public void pause() {}
	public abstract void release();
	
	public void onCommand(int command)
	{
		
	}
	
	public void onTouch(float x, float y, MotionEvent event)
	{
		
	}

    public void onKey(final int response)
    {}
}
