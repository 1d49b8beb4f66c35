/*
 * Reloads the note by id and saves a copy titled newName; a missing row is skipped.
 */
package app.notes.ui

import com.example.ainote.data.local.NoteEntity

@Suppress("FunctionName")
suspend fun RenameNoteAction(vm: NoteListViewModel, note: NoteEntity, newName: String) {
    val fresh = vm.repository.dao.getById(note.id) ?: return
    vm.repository.updateNote(fresh.copy(title = newName))
}
