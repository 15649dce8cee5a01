package app.lambda;

import com.google.android.gms.internal.ads.xr1;

import java.io.Serializable;

/**
 * Arity is fixed at construction; toString hands the rendered text to xr1.f before returning it.
 */
public abstract class AbstractLambda implements Function, Serializable {
    public final int arity;

    @Override
    public String toString() {
        LambdaStrings.Companion.getClass();

        String string = LambdaRenderer.renderLambdaToString(this);

        xr1.f(string, "renderLambdaToString(this)");
        return string;
    }

    public AbstractLambda(int i) {
        this.arity = i;
    }

    @Override
    public int getArity() {
        return arity;
    }
}
