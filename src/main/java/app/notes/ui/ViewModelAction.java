/*
 * Callback tied to a NoteListViewModel and a Compose state, with three behaviours chosen by kind.
 * Kinds 0 and 1 set a static flag, pass a refresh or load task to A_2.v, and then set the state to
 * false. Any other kind passes a save task for the note in the state, if there is one, and then
 * clears the state.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import P1.B_2;
import com.example.ainote.data.local.NoteEntity;
import d2.a_2;
import o2.A_2;

import androidx.lifecycle.b0_2;

public final class ViewModelAction implements a_2 {
    public final int kind;
    public final MutableState state;
    public final NoteListViewModel viewModel;

    /**
     * This two-argument constructor fixes kind to 2, which reaches the default save-and-clear
     * branch.
     */
    public ViewModelAction(NoteListViewModel noteListViewModel, MutableState mutableState) {
        this.kind = 2;
        this.state = mutableState;
        this.viewModel = noteListViewModel;
    }

    public ViewModelAction(NoteListViewModel noteListViewModel, MutableState mutableState, int i) {
        this.kind = i;
        this.viewModel = noteListViewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.state;
        NoteListViewModel noteListViewModel = this.viewModel;
        switch (i) {
            case 0:
                // getClass acts as a null check, so a null view model throws before the flag
                // changes. The flags are static, so setting one affects every NoteListViewModel.
                noteListViewModel.getClass();
                NoteListViewModel.modelsChecked = true;
                A_2.v(b0_2.j(noteListViewModel), null, null, new RefreshNotesTask(noteListViewModel, null), 3);
                mutableState.setValue(Boolean.FALSE);
                return B_2.a;
            case 1:
                noteListViewModel.getClass();
                NoteListViewModel.modelsLoaded = true;
                A_2.v(b0_2.j(noteListViewModel), null, null, new LoadNotesTask(noteListViewModel, null), 3);
                mutableState.setValue(Boolean.FALSE);
                return B_2.a;
            default:
                NoteEntity noteEntity = (NoteEntity) mutableState.getValue();
                // When the state holds null, no save task is created, but the state is still set
                // to null below.
                if (noteEntity != null) {
                    noteListViewModel.getClass();
                    A_2.v(b0_2.j(noteListViewModel), null, null, new SaveNoteAction(noteListViewModel, noteEntity, null), 3);
                }
                mutableState.setValue(null);
                return B_2.a;
        }
    }
}
