/*
 * Callback that lowers a boolean Compose flag and then runs a follow-up action. The state is set
 * to false before the action is invoked, so anything the action reads already sees the flag
 * cleared.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import app.starmap.StarMapScreenKt;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class DismissAndRunAction implements Function0 {
    public final int kind;
    public final Function0 action;
    public final MutableState state;

    public DismissAndRunAction(Function0 action, MutableState mutableState, int i) {
        this.kind = i;
        this.action = action;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Function0 action = this.action;
        MutableState mutableState = this.state;
        // Each kind, including values other than 0 and 1, ends with the same false-then-invoke
        // sequence. The kind passed to the constructor therefore never changes the outcome.
        switch (i) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                action.invoke();
                break;
            case 1:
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
