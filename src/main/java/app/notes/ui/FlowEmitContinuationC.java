/*
 * Resumption object for TransformingCollector.emit: on resume it stores the result and calls emit
 * again, passing itself.
 */
package app.notes.ui;

import app.data.local.TransformingCollector;

public final class FlowEmitContinuationC extends W1.c_2 {
    public Object result;
    public int label;
    public final TransformingCollector collector;

    public FlowEmitContinuationC(TransformingCollector transformingCollector, U1.c_2 continuation) {
        super(continuation);
        this.collector = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result holds what the suspended call resumed with, for the re-entered emit to read along
        // with label.
        this.result = obj;
        // Mark the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
