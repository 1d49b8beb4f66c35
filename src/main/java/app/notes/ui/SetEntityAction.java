package app.notes.ui;

import androidx.compose.runtime.MutableState;

import P1.B_2;
import com.example.ainote.data.local.NoteEntity;
import d2.a_2;

/**
 * Writes the captured note into the state, and both kinds do this. The note is the one captured at
 * construction and is not re-read when invoked.
 */
public final class SetEntityAction implements a_2 {
    public final int kind;
    public final NoteEntity note;
    public final MutableState state;

    public SetEntityAction(NoteEntity noteEntity, MutableState mutableState, int i) {
        this.kind = i;
        this.note = noteEntity;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.state;
        NoteEntity noteEntity = this.note;
        switch (i) {
            case 0:
                // The state must accept NoteEntity values.
                mutableState.setValue(noteEntity);
                return B_2.a;
            default:
                mutableState.setValue(noteEntity);
                return B_2.a;
        }
    }
}
