package app.notes.ui

import androidx.lifecycle.viewModelScope
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.launch

class NoteActionHandler(
    private val mode: Int,
    private val viewModel: NoteListViewModel,
    private val note: NoteEntity,
) : Function0<Unit> {
    override fun invoke() {
        // Mode 0 runs togglePin in viewModelScope, so it is cancelled with the view model. Any
        // other mode moves the note to the recycle bin.
        when (mode) {
            0 -> viewModel.viewModelScope.launch { viewModel.togglePin(note) }
            else -> viewModel.deleteNote(note)
        }
    }
}
