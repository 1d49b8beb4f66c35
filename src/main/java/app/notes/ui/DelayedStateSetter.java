/*
 * Writes a stored string into a MutableState when run and serves as a delayed callback. Mode 0
 * writes the value directly. Every other mode first reads StarMapScreenKt.items, which loads that
 * class, and then writes the same value.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.starmap.StarMapScreenKt;

public final class DelayedStateSetter implements Runnable {

    public final int mode;
    public final String value;
    public final MutableState state;

    public DelayedStateSetter(String value, MutableState state, int mode) {
        this.mode = mode;
        this.value = value;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String value = this.value;
        MutableState state = this.state;
        switch (this.mode) {
            case 0:
                state.setValue(value);
                break;
            // The default branch covers mode 1 and every other value.
            default:
                // reading the field makes sure StarMapScreenKt is initialized
                List items = StarMapScreenKt.items;
                state.setValue(value);
                break;
        }
    }
}
