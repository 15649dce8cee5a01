package app.lambda;

import kotlin.jvm.internal.FunctionBase;

/** A function with a fixed number of arguments, as Kotlin's lambda rendering reads it. */
public interface Function extends FunctionBase<Object> {
}
