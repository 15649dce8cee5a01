/*
 * A plain mutable record with public fields and no behavior; because the values are overwritten in
 * place, anything read before the surface size is known still holds Java's zero defaults, such as
 * a width of 0.
 */
package game.layout;

/**
 * The surface's size and scales. One instance is made by GameBean.resetState and filled in place
 * once the surface size is known, so every holder of the reference sees the new values.
 */
public final class ScreenInfo {
    public int width;
    public int height;
    public float density;
    /** Pixels per design unit. */
    public float scaleX;
    public float scaleY;
    /** Scale applied to art that was decoded at the display density. */
    public float drawScaleX;
    public float drawScaleY;
    public float radius;
}
