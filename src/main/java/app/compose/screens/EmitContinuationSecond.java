/*
 * Continuation that re-enters TransformingCollector.emit on resume. It first stores the incoming
 * value in result and sets the sign bit of label, then passes itself back to emit.
 */
package app.compose.screens;

import app.data.local.TransformingCollector;

import continuation.Continuation;

import suspending.ContinuationImpl;

public final class EmitContinuationSecond extends ContinuationImpl {
    public int label;
    public Object result;
    public final TransformingCollector this$0;

    public EmitContinuationSecond(TransformingCollector transformingCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE flips only the top bit, so the stored label value in the lower
        // bits is kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
