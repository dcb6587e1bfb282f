/*
 * Base continuation that stores a coroutine context and caches an intercepted continuation.
 * getContext returns the stored context and throws if it is null. releaseIntercepted hands the
 * cached continuation back to the context's ContinuationInterceptor unless it is unset or is this
 * object itself.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends BaseContinuationImpl {
  public final CoroutineContext context;
  public transient Continuation<Object> intercepted;

  public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
    super(completion);
    this.context = context;
  }

  @Override
  public final CoroutineContext getContext() {
    final CoroutineContext context = this.context;
    Intrinsics.checkNotNull(context);
    return context;
  }

  @Override
  public final void releaseIntercepted() {
    final Continuation<Object> intercepted = this.intercepted;
    if (intercepted != null && intercepted != this) {
      final CoroutineContext context = getContext();
      Intrinsics.checkNotNull(context);
      final CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
      Intrinsics.checkNotNull(element);
      ((ContinuationInterceptor)element).releaseInterceptedContinuation(intercepted);
    }
    // The sentinel is stored even when nothing was released. A second call then sees a
    // continuation other than this one and asks the interceptor again.
    this.intercepted = CompletedContinuation.INSTANCE;
  }
}
