/*
 * Summarizes the note's source through the AI repository, stores the trimmed summary on a freshly
 * loaded copy of the note, reports the outcome in errorMessage, then shows DONE in parseState for
 * 900 ms before clearing it.
 */
package app.notes.ui

import app.ui.settings.ImportStatus
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.delay

internal suspend fun summarizeNoteAction(
    viewModel: NoteListViewModel,
    originalSource: String,
    note: NoteEntity,
) {
    try {
        // Only the first 6000 characters are sent; shorter sources go whole.
        val aiSummary = viewModel.aiRepository.summarize(originalSource.take(6000))
        if (aiSummary.isBlank()) {
            viewModel.errorMessage.value = "AI 暂不可用，已保留原文导入"
        } else {
            val fresh = viewModel.repository.dao.getById(note.id)
            if (fresh != null) {
                viewModel.repository.updateNote(fresh.copy(summary = aiSummary.trim()))
            }
            viewModel.errorMessage.value = "AI 提炼完成，摘要见编辑页「要点摘要」"
        }
    } catch (e: Exception) {
        viewModel.errorMessage.value = "AI 提炼失败，已保留原文导入"
    } finally {
        // Show the finished state briefly before clearing it
        viewModel.parseState.value = ImportStatus.DONE
        delay(900)
        viewModel.parseState.value = null
    }
}
