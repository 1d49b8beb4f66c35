package app.notes.ui

import com.example.ainote.data.local.NoteEntity

/**
 * Upserts a copy of [note] stamped with the current time, then emits the
 * original [note] on the view model's event flow.
 */
internal class SaveNoteEntityAction(
  private val repository: NoteListViewModel,
  private val note: NoteEntity
) {

  suspend fun execute() {
    val updated = note.copy(updatedAt = System.currentTimeMillis())
    repository.repository.dao.upsert(updated)
    // Emits the original note, so listeners see the updatedAt from before this save.
    repository.events.emit(note)
  }
}
