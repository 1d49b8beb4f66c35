package app.notes.ui

import com.example.ainote.data.local.NoteEntity

/**
 * Moves [note] to the recycle bin (a copy stamped with the deletion time), then emits the
 * original [note] on the view model's event flow.
 */
internal class SaveNoteEntityAction(
  private val repository: NoteListViewModel,
  private val note: NoteEntity
) {

  suspend fun execute() {
    val updated = note.copy(deletedAt = System.currentTimeMillis())
    repository.repository.dao.upsert(updated)
    // Emits the original note, so listeners see it as it was before this save.
    repository.events.emit(note)
  }
}
