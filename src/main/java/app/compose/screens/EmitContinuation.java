/*
 * Resume point for a suspended TransformingCollector.emit. It stores the value it is resumed with
 * in result, flags label and calls emit again with itself as the continuation.
 */
package app.compose.screens;

import app.data.local.TransformingCollector;

import continuation.Continuation;

import suspending.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TransformingCollector this$0;

    public EmitContinuation(TransformingCollector transformingCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the sign bit, so the lower bits that hold the label stay
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
