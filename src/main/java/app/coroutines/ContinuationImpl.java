package app.coroutines;

import continuation.Continuation;
import continuation.ContinuationInterceptor;
import continuation.CoroutineContext;
import runtime.Checks;

public abstract class ContinuationImpl extends BaseContinuation {
  public final CoroutineContext context;
  /**
   * After release this holds CompletedContinuation.INSTANCE, marking this continuation as done.
   */
  public transient Continuation<Object> intercepted;

  public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
    super(completion);
    this.context = context;
  }

  @Override
  public final CoroutineContext getContext() {
    final CoroutineContext context = this.context;
    Checks.checkNotNull(context);
    return context;
  }

  @Override
  public final void releaseIntercepted() {
    final Continuation<Object> intercepted = this.intercepted;
    // Only a wrapped continuation distinct from this one is handed back to the interceptor for
    // release.
    if (intercepted != null && intercepted != this) {
      final CoroutineContext context = getContext();
      Checks.checkNotNull(context);
      int i = ContinuationInterceptor.ID;
      final CoroutineContext.Element element = context.get(ContinuationInterceptor.Key.INSTANCE);
      Checks.checkNotNull(element);
      ((ContinuationInterceptor)element).releaseInterceptedContinuation(intercepted);
    }
    // Set on every call, even when nothing was released.
    this.intercepted = CompletedContinuation.INSTANCE;
  }
}
