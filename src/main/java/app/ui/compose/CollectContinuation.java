/*
 * Resume object for TransformingCollector.emit: it keeps the collector and, when resumed, stores
 * the result and sets label's sign bit while keeping its low bits (label 1 becomes
 * Integer.MIN_VALUE + 1). It then re-enters emit with a null value.
 */
package app.ui.compose;

import app.data.local.TransformingCollector;

public final class CollectContinuation extends W1.c_2 {
    public Object result;
    public int label;
    public final TransformingCollector this$0;

    public CollectContinuation(TransformingCollector transformingCollector, U1.c_2 continuation) {
        this.this$0 = transformingCollector;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
