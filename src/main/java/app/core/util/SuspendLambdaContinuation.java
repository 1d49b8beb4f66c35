/*
 * Minimal continuation with an empty coroutine context: resuming it clears the completion link and
 * stores the passed result in a public field for the caller to read afterwards.
 */
package app.core.util;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function3;

public final class SuspendLambdaContinuation implements Continuation {
    public Object result;
    public Continuation completion;
    public Function3 block;
    public Object receiver;

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(final Object result) {
        this.completion = null;
        this.result = result;
    }
}
