package app.notes.ui

import com.example.ainote.data.local.NoteEntity

internal class TogglePinJob {
    private val entity: NoteEntity
    private val viewModel: NoteListViewModel

    public constructor(viewModel: NoteListViewModel, entity: NoteEntity) {
        this.entity = entity 
        this.viewModel = viewModel 
    }

    public suspend fun run() {
        // Re-read the note so the toggle applies to its stored state
        val current: NoteEntity = viewModel.repository.noteDao.getById(entity.id) ?: return
        // A deleted note makes the return above skip the save. Otherwise only isPinned changes
        // from the stored copy.
        viewModel.repository.save(current.copy(isPinned = !current.isPinned))
    }
}
