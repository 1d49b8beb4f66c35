/*
 * Imports a file's text as a new note by normalizing the content, storing it through the view
 * model and then starting summarization without waiting for it. On success parseState moves from
 * SAVING to SUMMARIZING. Any exception clears parseState and shows a fixed error message.
 * processing is reset to false on every path.
 */
package app.notes.ui

import androidx.lifecycle.viewModelScope
import app.ui.settings.ImportStatus
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.launch

internal class ImportFileJob {
    private val fileName: String
    private val mimeType: String
    private val owner: NoteListViewModel
    private val content: String

    public constructor(owner: NoteListViewModel, content: String, fileName: String, mimeType: String) {
        this.content = content 
        this.owner = owner 
        this.fileName = fileName 
        this.mimeType = mimeType 
    }

    public suspend fun run() {
        try {
            // Collapse whitespace runs and cap the imported text length
            val fileText: String = Regex("\\s+").replace(this.content, " ").trim().take(20000)
            // For example "  a\n\n b " becomes "a b"; a whitespace-only file becomes empty here
            // and is rejected below.
            if (fileText.isBlank()) {
                throw IllegalArgumentException("文件内容为空")
            } else {
                owner.parseState.value = ImportStatus.SAVING
                val entity: NoteEntity = owner.insertNote(fileName, fileText, mimeType)
                owner.pendingNote.value = entity 
                owner.errorMessage.value = "已导入，AI 正在后台提炼要点…"
                owner.parseState.value = ImportStatus.SUMMARIZING
                // Launched in viewModelScope rather than in this coroutine, so summarizing
                // outlives run, and its exceptions are not caught by the catch below.
                owner.viewModelScope.launch {
                    summarizeNoteAction(owner, fileText, entity)
                }
            }
        } catch (e: Exception) {
            // Reached for a blank file as well as for failures from insertNote, so both end with
            // the same message.
            owner.parseState.value = null
            owner.errorMessage.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
        } finally {
            owner.processing.value = false
        }
    }
}
