package app.notes.ui;

import androidx.compose.runtime.MutableState;

import P1.B_2;
import d2.a_2;

/**
 * Sets the state to null, so every reader of that state must handle null.
 */
public final class ClearStateAction implements a_2 {
    public final MutableState state;

    public ClearStateAction(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        this.state.setValue(null);
        return B_2.a;
    }
}
