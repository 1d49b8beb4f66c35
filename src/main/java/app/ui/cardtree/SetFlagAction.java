/*
 * A no-argument callback that reports a busy flag through the view model's busyState. Kinds 0 and
 * 1 pass false, and every other kind passes true.
 */
package app.ui.cardtree;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFlagAction implements Function0 {
    public final int kind;
    public final CardTreeViewModel owner;

    public SetFlagAction(CardTreeViewModel viewModel, int k) {
        this.kind = k;
        this.owner = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch calls busyState.j with null first and the flag second, and returns Unit.
        switch (this.kind) {
            case 0: {
                this.owner.busyState.j(null, Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 1: {
                this.owner.busyState.j(null, Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                this.owner.busyState.j(null, Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
