package app.notes.ui;

import androidx.compose.runtime.MutableState;

import P1.B_2;
import app.starmap.StarMapScreenKt;
import d2.a_2;

import java.util.List;

/**
 * Clears a Boolean flag, then runs the follow-up action. Every kind does the same.
 */
public final class DismissAndRunAction implements a_2 {
    public final int kind;
    public final a_2 action;
    public final MutableState state;

    public DismissAndRunAction(a_2 action, MutableState mutableState, int i) {
        this.kind = i;
        this.action = action;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        B_2 unit = B_2.a;
        int i = this.kind;
        a_2 action = this.action;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                // The flag is cleared before action runs. If action throws, the flag stays
                // cleared, and a true written by action itself is kept.
                mutableState.setValue(Boolean.FALSE);
                action.invoke();
                break;
            case 1:
                // This read forces StarMapScreenKt to be initialized before the state write.
                List audioExtensions = StarMapScreenKt.audioExtensions;
                mutableState.setValue(Boolean.FALSE);
                action.invoke();
                break;
            default:
                List audioExtensions2 = StarMapScreenKt.audioExtensions;
                mutableState.setValue(Boolean.FALSE);
                action.invoke();
                break;
        }
        return unit;
    }
}
