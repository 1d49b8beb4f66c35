/*
 * Resumption object for NoteListViewModel.insertNote: on resume it stores the result and calls
 * insertNote again with itself.
 */
package app.notes.ui;

import com.example.ainote.data.local.NoteEntity;

public final class SaveNoteContinuation extends W1.c_2 {
    /**
     * Left unset here; it is a slot that insertNote can fill while suspended.
     */
    public NoteEntity note;
    public Object result;
    public int label;
    public final NoteListViewModel viewModel;

    public SaveNoteContinuation(NoteListViewModel noteListViewModel, U1.c_2 continuation) {
        super(continuation);
        this.viewModel = noteListViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the continuation as resumed before re-entering the suspend call.
        this.label |= Integer.MIN_VALUE;
        // Only the view model and this continuation are passed; the three null arguments make the
        // call depend on saved state.
        return NoteListViewModel.insertNote(this.viewModel, this, null, null, null);
    }
}
