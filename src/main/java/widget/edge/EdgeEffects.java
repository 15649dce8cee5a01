/*
 * Wraps EdgeEffect calls so each one falls back if the newer API throws. Creation drops the
 * attribute set, getPullDistance reports 0, and pullEdge uses the older onPull and returns 0.
 */
package widget.edge;

import compat.ApiGuard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffects
{
    public static EdgeEffect create(Context context, AttributeSet attributes)
    {
        try
        {
            // A throwable from either the guard or the constructor leads to the context-only
            // constructor.
            ApiGuard.check();
            return new EdgeEffect(context, attributes);
        }
        catch (Throwable th)
        {
            // Falls back to a plain EdgeEffect when the attribute constructor is unavailable
            return new EdgeEffect(context);
        }
    }

    public static float getPullDistance(EdgeEffect edge)
    {
        try
        {
            return edge.getDistance();
        }
        catch (Throwable th)
        {
            return 0.0f;
        }
    }

    public static float pullEdge(EdgeEffect edge, float deltaDistance, float displacement)
    {
        try
        {
            return edge.onPullDistance(deltaDistance, displacement);
        }
        catch (Throwable th)
        {
            // The older onPull returns nothing, so the consumed distance is reported as 0.
            edge.onPull(deltaDistance, displacement);
            return 0.0f;
        }
    }
}
