package app.lambda;

import kotlin.jvm.internal.Reflection;

public final class LambdaRenderer {
    private LambdaRenderer() {
    }

    /** Kotlin's text for a lambda, built from its class's first generic interface. */
    static String renderLambdaToString(Function function) {
        return Reflection.renderLambdaToString(function);
    }
}
