package app.notes.ui;

import P1.B_2;
import d2.a_2;

/**
 * Every kind just runs action. kind only tells call sites apart and changes no behavior.
 */
public final class InvokeAction implements a_2 {
    public final int kind;
    public final a_2 action;

    public InvokeAction(int i, a_2 action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return B_2.a;
            case 1:
                this.action.invoke();
                return B_2.a;
            default:
                this.action.invoke();
                return B_2.a;
        }
    }
}
