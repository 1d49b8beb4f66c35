package app.notes.ui;

import P1.B_2;
import d2.a_2;

/**
 * disabled is fixed at construction. Changing it requires a new instance.
 */
public final class InvokeUnlessAction implements a_2 {
    public final boolean disabled;
    public final a_2 action;

    public InvokeUnlessAction(boolean disabled, a_2 action) {
        this.disabled = disabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        if (!this.disabled) {
            this.action.invoke();
        }
        return B_2.a;
    }
}
