/*
 * Adds a counter, an index, a delay and a done flag to a scene renderer.
 */
package app.render;

import com.game.core.GameBean;

import game.layout.SceneRenderer;

public final class SpriteState extends SceneRenderer {
    public int count;
    public boolean done;
    public int index;
    public int delay;

    public SpriteState(GameBean view) {
        super(view);
    }
}
