/*
 * Only exposes one shared Companion instance; neither class can be created from outside.
 */
package app.lambda;

/** Holds the Kotlin-style companion object that is touched before a lambda is rendered. */
public final class LambdaStrings {
    public static final Companion Companion = new Companion();

    private LambdaStrings() {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
