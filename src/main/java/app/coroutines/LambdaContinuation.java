/*
 * Continuation base for lambda bodies that reports a fixed arity of 2 through FunctionBase.
 * toString renders the lambda when there is no completion and otherwise uses the inherited text.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class LambdaContinuation extends ContinuationImpl implements FunctionBase<Object> {
  public final int arity;

  public LambdaContinuation(Continuation<Object> completion) {
    // A null completion leaves the context null, so a later getContext call throws.
    super(completion, completion != null ? completion.getContext() : null);
    arity = 2;
  }

  @Override
  public final String toString() {
    String s;
    if (getCompletion() == null) {
      s = Reflection.renderLambdaToString(this);
      Intrinsics.checkNotNullExpressionValue(s, "renderLambdaToString(this)");
    } else {
      s = super.toString();
    }
    return s;
  }

  @Override public final int getArity() { return arity; }
}
