/*
 * Holds the suspended state of CardTreeViewModel.generateRootCard between suspension points. When
 * resumed, it stores the result and re-enters that method with itself as the continuation.
 */
package app.ui.cardtree;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of CardTreeViewModel.generateRootCard.
public final class LoadValueContinuation extends ContinuationImpl {
    /**
     * L$0, L$1 and J$0 carry a view model, an arbitrary object and a long across a suspension for
     * generateRootCard to restore.
     */
    public CardTreeViewModel L$0;
    public java.lang.Object L$1;

    public long J$0;
    public java.lang.Object result;
    public int label;

    public final CardTreeViewModel owner;

    public LoadValueContinuation(CardTreeViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.owner = viewModel;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object o) {
        this.result = o;
        // The sign bit of label flags a resume, as in the standard Kotlin continuation layout,
        // before the owner is called again.
        this.label |= Integer.MIN_VALUE;

        return this.owner.generateRootCard(0L, null, this);
    }
}
