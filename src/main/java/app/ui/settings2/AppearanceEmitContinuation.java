/*
 * Resumption object for a suspended TransformingCollector.emit call: on resume it keeps the result
 * and calls emit again, passing itself as the continuation.
 */
package app.ui.settings2;

import app.core.continuation.CoroutineContinuation;
import app.core.suspend.BaseContinuation;
import app.data.local.TransformingCollector;

public final class AppearanceEmitContinuation extends BaseContinuation {
    public final TransformingCollector collector;
    /**
     * label and result hold the resume state this object carries between emit calls.
     */
    public int label;
    public Object result;

    public AppearanceEmitContinuation(TransformingCollector transformingCollector, CoroutineContinuation continuation) {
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
