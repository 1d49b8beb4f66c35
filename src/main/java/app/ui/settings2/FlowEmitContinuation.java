/*
 * Resumption object for TransformingCollector.emit: when resumed it stores the result and
 * re-enters emit with itself as the continuation.
 */
package app.ui.settings2;

import app.core.continuation.CoroutineContinuation;
import app.core.suspend.BaseContinuation;
import app.data.local.TransformingCollector;

public final class FlowEmitContinuation extends BaseContinuation {
    public final TransformingCollector collector;
    /**
     * label and result are the state carried from one emit call to the next.
     */
    public int label;
    public Object result;

    public FlowEmitContinuation(TransformingCollector transformingCollector, CoroutineContinuation continuation) {
        super(continuation);
        this.collector = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
