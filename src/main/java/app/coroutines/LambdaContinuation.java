package app.coroutines;

import continuation.Continuation;
import runtime.Checks;
import runtime.FunctionBase;
import runtime.LambdaRenderer;
import runtime.Reflection;

public abstract class LambdaContinuation extends ContinuationImpl implements FunctionBase<Object> {
  public final int arity;

  public LambdaContinuation(Continuation<Object> completion) {
    // A null completion leaves the context null, which getContext then rejects.
    super(completion, completion != null ? completion.getContext() : null);
    // The arity is fixed at 2 for every subclass.
    arity = 2;
  }

  @Override
  public final String toString() {
    String s;
    // Without a completion, the lambda itself is rendered instead.
    if (this.completion == null) {
      // Fails fast when the reflection factory is missing.
      Reflection.factory.getClass();
      s = LambdaRenderer.renderLambdaToString(this);
      Checks.checkExpressionNotNull("renderLambdaToString(this)", s);
    } else {
      s = super.toString();
    }
    return s;
  }

  @Override public final int getArity() { return arity; }
}
