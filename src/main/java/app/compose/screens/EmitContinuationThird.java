/*
 * Resumes TransformingCollector.emit after a suspension by keeping the resumed value in result,
 * marking label and calling emit with itself. emit's value argument is passed as null here.
 */
package app.compose.screens;

import app.data.local.TransformingCollector;

import continuation.Continuation;

import suspending.ContinuationImpl;

public final class EmitContinuationThird extends ContinuationImpl {
    public int label;
    public Object result;
    public final TransformingCollector this$0;

    public EmitContinuationThird(TransformingCollector transformingCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so a label of 1 becomes Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
