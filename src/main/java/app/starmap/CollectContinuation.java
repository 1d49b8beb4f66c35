/*
 * Suspension frame for TransformingCollector.emit. On resume it keeps the result and calls emit
 * again, passing a null value and itself as the continuation.
 */
package app.starmap;

import app.data.local.TransformingCollector;
import continuations.ContinuationImpl;
import coroutines.Continuation;

public final class CollectContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final TransformingCollector collector;

	public CollectContinuation(TransformingCollector collector, Continuation completion) {
		super(completion);
		this.collector = collector;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Sets the sign bit of label, so the emit call that follows sees a resumed frame rather
		// than a fresh call.
		this.label |= Integer.MIN_VALUE;
		return collector.emit(null, this);
	}
}
