/*
 * Mode 0 toggles the note's pin and any other mode deletes it, and both first set the shared
 * selection state to null.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import com.example.ainote.data.local.NoteEntity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Dropdown click action: clears the selected note, then runs the action.
 */
class NoteActionWithClear(
    private val mode: Int,
    private val viewModel: NoteListViewModel,
    private val note: NoteEntity,
    private val state: MutableState<NoteEntity?>,
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                state.value = null
                // togglePin runs in a coroutine, so the selection is already cleared before the
                // pin state changes.
                viewModel.viewModelScope.launch { viewModel.togglePin(note) }
            }
            else -> {
                state.value = null
                // deleteNote is called directly, without a coroutine.
                viewModel.deleteNote(note)
            }
        }
    }
}
