/*
 * Suspension state for TransformingCollector.emit. result stores the value it resumes with, and
 * invokeSuspend flags label's sign bit before calling emit again with null and this continuation.
 */
package app.ui.edit;

import app.data.local.TransformingCollector;

public final class EmitContinuationO1 extends W1.c_2 {
    public int label;
    public Object result;
    public final TransformingCollector this$0;

    public EmitContinuationO1(TransformingCollector transformingCollector, U1.c_2 continuation) {
        super(continuation);
        this.this$0 = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
