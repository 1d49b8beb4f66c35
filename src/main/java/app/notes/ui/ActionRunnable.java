/*
 * Runs a deferred import: it reads a pending string from a Compose MutableState and, when one is
 * present, hands it with the stored data string to an import call, then clears both states. The
 * mode picks the receiver. Mode 0 calls NoteListViewModel.startImport with owner as a
 * NoteListViewModel. Mode 1 touches StarMapScreenKt and then calls MindMapViewModel.importText.
 * Any other mode does nothing. For modes 0 and 1 the clearing runs whether or not the pending
 * value was null.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;


import java.util.List;

import app.starmap.MindMapViewModel;
import app.starmap.StarMapScreenKt;

/**
 * The mode decides how the four Object fields are cast. Modes 0 and 1 expect the first
 * constructor's types. A mismatch throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final Object data;
    public final Object resetState;
    public final Object owner;

    public ActionRunnable(MutableState pendingState, ViewModel viewModel, String data, MutableState resetState, int mode) {
        this.mode = mode;
        this.target = pendingState;
        this.owner = viewModel;
        this.data = data;
        this.resetState = resetState;
    }

    public ActionRunnable(Object target, Object resetState, Object owner, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.resetState = resetState;
        this.owner = owner;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                MutableState pendingState = (MutableState) this.target;
                String pending = (String) pendingState.getValue();
                if (pending != null) {
                    NoteListViewModel.startImport((NoteListViewModel) this.owner, pending, (String) this.data);
                }
                // Clearing pendingState after the import means a second run of the same instance
                // finds null and imports nothing.
                pendingState.setValue(null);
                ((MutableState) this.resetState).setValue(null);
                break;
            }
            case 1: {
                // reading the field makes sure StarMapScreenKt is initialized
                List items = StarMapScreenKt.items;
                MutableState pendingState = (MutableState) this.target;
                String pending = (String) pendingState.getValue();
                if (pending != null) {
                    ((MindMapViewModel) this.owner).importText(pending, (String) this.data);
                }
                pendingState.setValue(null);
                ((MutableState) this.resetState).setValue(null);
                break;
            }
        }
    }
}
