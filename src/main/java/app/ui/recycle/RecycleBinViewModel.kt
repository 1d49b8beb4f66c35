package app.ui.recycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.NoteRepository
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The recycle bin: the soft-deleted notes, newest deletion first; restore, or delete forever (SwitchTask 8). */
class RecycleBinViewModel(val repo: NoteRepository) : ViewModel() {

    val deletedNotes: StateFlow<List<NoteEntity>> = repo.observeDeleted()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Brings the note back to the list. */
    fun restore(note: NoteEntity) {
        viewModelScope.launch { repo.restore(note) }
    }
}
