/*
 * Waits five seconds and then clears the view model's pendingNote, but only when the observed note
 * state held a value at the start; the observed state itself is never written.
 */
package app.notes.ui

import androidx.compose.runtime.State
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.delay

internal class AutoClearErrorJob {
    private val noteState: State<NoteEntity?>
    private val viewModel: NoteListViewModel

    public constructor(viewModel: NoteListViewModel, noteState: State<NoteEntity?>) {
        this.noteState = noteState 
        this.viewModel = viewModel 
    }

    public suspend fun run() {
        if (noteState.value != null) {
            delay(5000)
            viewModel.pendingNote.value = null
        }
    }
}
