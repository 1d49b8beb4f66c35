/*
 * Suspension frame for MindMapViewModel.importNote. On resume it keeps the result, sets the sign
 * bit of state and calls importNote again with null arguments and itself.
 */
package app.starmap;

import continuations.ContinuationImpl;
import coroutines.Continuation;

public final class SaveStarsContinuation extends ContinuationImpl {
	public MindMapViewModel owner;
	public int state;
	public MindMapViewModel target;
	public long timestamp$delegate;
	public Object result;
	public final MindMapViewModel viewModel;

	public SaveStarsContinuation(MindMapViewModel viewModel, Continuation completion) {
		super(completion);
        this.viewModel = viewModel;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// The resume flag goes into state, not label. The owner, target and timestamp$delegate
		// fields are not touched in this class.
		this.state |= Integer.MIN_VALUE;
        return MindMapViewModel.importNote(viewModel, null, null, null, this);
	}
}
