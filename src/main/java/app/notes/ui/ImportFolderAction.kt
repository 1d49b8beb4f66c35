package app.notes.ui

/**
 * Soft-deletes the "导入" folder and passes the result to [onImported].
 */
internal class ImportFolderAction(
  private val repository: NoteListViewModel,
  private val onImported: (Int) -> Unit
) {

  suspend fun execute() {
    // Current epoch millis is the deletion time. The returned count goes to onImported.
    val folderId = repository.repository.dao.softDeleteFolder("导入", System.currentTimeMillis())
    onImported(folderId)
  }
}
