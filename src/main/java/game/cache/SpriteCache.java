/*
 * Creates one scene object per integer id on first request and caches it, sharing the GameBean
 * given at construction. getSprite returns the cached instance for an id, or builds the matching
 * scene, stores it and returns it. The map is also read directly by SceneRenderer, which keeps
 * StyledPaint values in it instead of scenes.
 */
package game.cache;

import com.game.core.GameBean;

import java.util.concurrent.ConcurrentSkipListMap;

import app.scene.AboutScene;
import app.scene.GameScreen;
import app.scene.IntroScene;
import app.scene.MainMenuScene;
import app.scene.PacketReceiver;
import game.layout.GameObject;

/**
 * SpriteCache.java
 * 暫存遊戲單位
 */
public final class SpriteCache
{
    public final GameBean bean;
    public final ConcurrentSkipListMap cache;
    public final int type;

    /**
     * type only changes the map's declared generic type, which is erased at run time, so both
     * branches build the same kind of map.
     */
    public SpriteCache(GameBean bean, int type)
    {
        this.type = type;
        if (this.type != 1)
        {
            this.bean = bean;
            cache = new ConcurrentSkipListMap<Integer, GameObject>();
        }
        else
        {
            this.bean = bean;
            cache = new ConcurrentSkipListMap<>();
        }
    }

    public final GameObject getSprite(int id)
    {
        ConcurrentSkipListMap concurrentSkipListMap = cache;
        GameObject gameObject = (GameObject) concurrentSkipListMap.get(Integer.valueOf(id));

        if (gameObject == null)
        {
            GameBean bean =  this.bean;
            // Id 2 and any unlisted id, for example 0 or 9, fall to default and are cached under
            // that id as an AboutScene.
            switch (id)
            {
                case 1:
                    // Game Intro
                    gameObject = new IntroScene(bean);
                    break;

                case 3:
                    // Receive Packets
                    gameObject = new PacketReceiver(bean);
                    break;

                case 4:
                    // Game Screen
                    gameObject = new GameScreen(bean);
                    break;

                case 5:
                    // App Menu
                    gameObject = new MainMenuScene(bean);
                    break;

                case 2:
                    // About Screen
                default:
                    gameObject = new AboutScene(bean);
                    break;
            }
            concurrentSkipListMap.put(Integer.valueOf(id), gameObject);
        }
        return gameObject;
    }
}
