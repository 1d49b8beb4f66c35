/*
 * Click action whose behaviour depends on variant. Variant 0 sets the export-folder state to FALSE
 * and starts a folder import on the view model. The ImportFolderAction it passes is given a
 * StateSetter over the selected-folder state. Any other variant resets both states to null,
 * cancels and forgets the view model's importJob, and passes FALSE to processing.j.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import o2.d0_2;

public final class DismissAction implements d2.a_2 {
    public final MutableState $exportFolder$delegate;
    public final int variant;
    public final MutableState $selectedFolder$delegate;
    public final NoteListViewModel viewModel;

    public DismissAction(NoteListViewModel noteListViewModel, MutableState mutableState, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.viewModel = noteListViewModel;
        this.$exportFolder$delegate = mutableState;
        this.$selectedFolder$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        Boolean bool = Boolean.FALSE;
        int variant = this.variant;
        MutableState mutableState = this.$selectedFolder$delegate;
        MutableState mutableState2 = this.$exportFolder$delegate;
        NoteListViewModel noteListViewModel = this.viewModel;
        switch (variant) {
            // The StateSetter wraps the selected-folder state so the import work can write its
            // outcome back to the screen.
            case 0:
                mutableState2.setValue(bool);
                StateSetter setter = new StateSetter(mutableState, 6);
                noteListViewModel.getClass();
                // androidx.lifecycle.b0_2.j receives the view model, and ImportFolderAction is
                // given the setter and the view model.
                o2.A_2.v(androidx.lifecycle.b0_2.j(noteListViewModel), null, null, new ImportFolderAction(setter, noteListViewModel, null), 3);
                return P1.B_2.a;
            default:
                // Both dialog states go to null before the job is touched, so the screen closes
                // even when no import is running.
                mutableState2.setValue(null);
                mutableState.setValue(null);
                d0_2 job = noteListViewModel.importJob;
                // importJob may be null when no import was started, and cancel is then skipped.
                if (job != null) {
                    job.cancel(null);
                }
                // The reference is cleared after cancelling, so a second dismiss finds null and
                // does nothing more.
                noteListViewModel.importJob = null;
                Boolean bool2 = Boolean.FALSE;
                r2.f0 processing = noteListViewModel.processing;
                processing.getClass();
                processing.j(null, bool2);
                return P1.B_2.a;
        }
    }
}
