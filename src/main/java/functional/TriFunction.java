/*
 * Three-argument function type that can be passed wherever Kotlin expects a FunctionBase.
 */
package functional;

import kotlin.jvm.internal.FunctionBase;

public interface TriFunction<P1, P2, P3, R> extends FunctionBase<R> {
  R apply(P1 p1, P2 p2, P3 p3);
}
