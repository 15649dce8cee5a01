package app.lambda;

import java.io.Serializable;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Arity is fixed at construction; toString checks the rendered text is not null before returning it.
 */
public abstract class AbstractLambda implements FunctionBase<Object>, Serializable {
    public final int arity;

    @Override
    public String toString() {
        LambdaStrings.Companion.getClass();

        String string = Reflection.renderLambdaToString(this);

        Intrinsics.checkNotNullExpressionValue(string, "renderLambdaToString(this)");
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
