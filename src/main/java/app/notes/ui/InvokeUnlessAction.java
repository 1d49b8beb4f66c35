/*
 * Callback that runs its wrapped action only if it was built with disabled set to false, and
 * returns Unit.INSTANCE either way. The flag is final, so the choice is fixed for each instance.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeUnlessAction implements Function0 {
    public final boolean disabled;
    public final Function0 action;

    public InvokeUnlessAction(boolean disabled, Function0 action) {
        this.disabled = disabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        if (!this.disabled) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
