/*
 * Plays a short fade sequence on one overlay, which release() creates and which must exist before
 * the other methods run. update() moves state from 0 to 3, setting overlay pages along the way,
 * and step() advances the overlay alpha. Once the overlay reaches page 4 in state 3, every further
 * update sets bean.targetMode to 2.
 */
package app.scene;

import android.graphics.Canvas;

import com.game.core.GameBean;

import app.render.FadeOverlay;
import game.layout.GameObject;

public final class IntroScene extends GameObject
{

    public FadeOverlay overlay;
    public int ticks;

    @Override
    public final void update()
    {
        if (state == 0)
        {
            overlay.setPage(2);
            state = 1;
        } else
        if (state == 1)
        {
            if (overlay.pageIndex == 1)
            {
                overlay.setPage(1);
                state = 2;
            }
        } else
        if (state == 2)
        {
            ticks++;
            // ticks counts update calls in state 2, and the fifth one moves the overlay to page 3.
            if (ticks == 5)
            {
                overlay.setPage(3);
                state = 3;
            }
        } else
        if (state == 3 && overlay.pageIndex == 4)
        {
        	bean.targetMode = 2;
        }
    }

    public IntroScene(GameBean bean)
    {
        super(bean);
    }

    @Override
    public final void draw(Canvas canvas)
    {
        overlay.drawOverlay(canvas);
    }

    @Override
    public final void release()
    {
        overlay = new FadeOverlay(bean, 0);
    }

    @Override
    public final void step(long l)
    {
        overlay.updateAlpha(l);
    }
}
