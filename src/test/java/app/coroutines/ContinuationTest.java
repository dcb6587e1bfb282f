/*
 * Checks a LambdaContinuation subclass from two sides. Resuming it runs invokeSuspend, passes that
 * value to the completion continuation, gives the intercepted continuation back to the context's
 * interceptor, and leaves CompletedContinuation.INSTANCE in the intercepted field. Its toString
 * falls back to the lambda's function-type rendering when it has no completion. Recorder and
 * Interceptor share one context, so the Step's completion exposes the interceptor that resumeWith
 * releases to.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class ContinuationTest {

    /**
     * Completion continuation that stores every result it is resumed with, so the test can read
     * what the lambda produced.
     */
    static final class Recorder implements Continuation<Object> {
        final CoroutineContext context;
        final List<Object> results = new ArrayList<>();

        Recorder(CoroutineContext context) { this.context = context; }

        @Override public CoroutineContext getContext() { return context; }

        @Override public void resumeWith(Object result) { results.add(result); }
    }

    /**
     * Registered under ContinuationInterceptor.Key, so a context made of this element alone yields
     * it when looked up by that key; it records every continuation released back to it.
     */
    static final class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        final List<Continuation<?>> released = new ArrayList<>();

        Interceptor() { super(ContinuationInterceptor.Key); }

        @Override public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            // Returns the continuation unchanged; the test sets the intercepted field itself
            // instead of going through this method.
            return (Continuation<T>) continuation;
        }

        @Override public void releaseInterceptedContinuation(Continuation<?> continuation) { released.add(continuation); }
    }

    /**
     * Minimal suspend lambda whose body returns "done:" plus the value it is resumed with.
     */
    static class Step extends LambdaContinuation implements Function2<Object, Object, Object> {
        Step(Continuation<Object> completion) { super(completion); }

        @Override protected Object invokeSuspend(Object result) { return "done:" + result; }

        @Override public Object invoke(Object a, Object b) { return null; }
    }

    @Test
    public void resumeCompletesAndReleasesTheInterceptedContinuation() {
        Interceptor interceptor = new Interceptor();
        Recorder completion = new Recorder(interceptor);
        Step step = new Step(completion);
        Recorder wrapped = new Recorder(interceptor);
        // Set directly so the release step has a known continuation to hand back; resumeWith("x")
        // then delivers "done:x" to the completion.
        step.intercepted = wrapped;
        step.resumeWith("x");
        assertEquals(List.of("done:x"), completion.results);
        assertEquals(List.of(wrapped), interceptor.released);
        assertSame(CompletedContinuation.INSTANCE, step.intercepted);
    }

    @Test
    public void lambdaRendersItselfWithoutCompletion() {
        // Arity 2 matches the Function2 it implements; with a null completion, toString renders
        // the lambda's type.
        assertEquals(2, new Step(null).getArity());
        assertEquals("Function2<java.lang.Object, java.lang.Object, java.lang.Object>", new Step(null).toString());
        assertTrue(new Step(new Recorder(new Interceptor())).toString().startsWith("Continuation at "));
    }
}
