/*
 * Suspension record for TransformingCollector.emit: when resumed, it saves the incoming value and
 * calls emit again with itself as the continuation.
 */
package app.ui.meeting;

import app.data.local.TransformingCollector;

public final class EmitPartialContinuation extends W1.c_2 {

    public final TransformingCollector collector;
    public int label;
    public Object result;

    public EmitPartialContinuation(TransformingCollector collector, U1.c_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // ORing in Integer.MIN_VALUE flags label's sign bit; the lower bits set by emit are kept
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
