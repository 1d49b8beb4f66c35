package app.notes.ui

import com.example.ainote.data.local.NoteEntity

internal suspend fun renameNoteAction(viewModel: NoteListViewModel, note: NoteEntity, newTitle: String) {
    // Re-reading by id keeps edits made since `note` was captured; nothing happens if the row is
    // gone.
    val fresh = viewModel.repository.dao.getById(note.id) ?: return
    viewModel.repository.updateNote(fresh.copy(title = newTitle))
}
