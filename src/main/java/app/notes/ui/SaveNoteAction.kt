/*
 * Upserts the edited note after resetting its deletedAt to 0L.
 */
package app.notes.ui

import com.example.ainote.data.local.NoteEntity

internal suspend fun saveNoteAction(viewModel: NoteListViewModel, updated: NoteEntity) {
    viewModel.repository.dao.upsert(updated.copy(deletedAt = 0L))
}
