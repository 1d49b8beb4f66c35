/*
 * Callback that stores the note it was built with into a Compose state. Both branches of the kind
 * switch make the same write, so the kind never changes the result.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import com.example.ainote.data.local.NoteEntity;
import kotlin.jvm.functions.Function0;

public final class SetEntityAction implements Function0 {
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
                // The same note is written on every call, so a second invocation leaves the state
                // exactly as the first left it.
                mutableState.setValue(noteEntity);
                return Unit.INSTANCE;
            default:
                mutableState.setValue(noteEntity);
                return Unit.INSTANCE;
        }
    }
}
