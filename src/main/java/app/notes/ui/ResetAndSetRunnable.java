/*
 * Clears the loading and path states, then publishes a stored message string, all in one Runnable
 * step. Mode 0 and every other mode do the same three writes in the same order; the default branch
 * first touches StarMapScreenKt.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.starmap.StarMapScreenKt;

public final class ResetAndSetRunnable implements Runnable {

    public final int mode;
    public final String value;
    public final MutableState loadingState;
    public final MutableState pathState;
    public final MutableState messageState;

    public ResetAndSetRunnable(String value, MutableState loadingState, MutableState pathState, MutableState messageState, int mode) {
        this.mode = mode;
        this.value = value;
        this.loadingState = loadingState;
        this.pathState = pathState;
        this.messageState = messageState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.loadingState.setValue(null);
                this.pathState.setValue(null);
                // value is written last and may be null. In that case all three states end up
                // null.
                this.messageState.setValue(this.value);
                break;
            default:
                // reading the field makes sure StarMapScreenKt is initialized
                List items = StarMapScreenKt.items;
                this.loadingState.setValue(null);
                this.pathState.setValue(null);
                this.messageState.setValue(this.value);
                break;
        }
    }
}
