/*
 * Reads the note by id into the view model's states, marks whether it is new, and may start an
 * automatic summary.
 */
package app.ui.edit

suspend fun loadNote(viewModel: NoteEditViewModel) {
    val entity = viewModel.noteRepository.noteDao.getById(viewModel.noteId)
    if (entity != null) {
        viewModel.titleState.value = entity.title
        viewModel.contentState.value = entity.content
        viewModel.tagState.value = entity.folder
        viewModel.createdAt = entity.createdAt
        viewModel.pinned = entity.isPinned
        viewModel.audioPathState.value = entity.audioPath
        viewModel.sourceState.value = entity.summary
    }
    // With no stored row, the states keep their earlier values and the note counts as new.
    viewModel.isNewNote = entity == null
    // Runs only when auto-summary is on and the loaded or existing body is not blank.
    if (viewModel.autoSummarize && viewModel.contentState.value.isNotBlank()) {
        viewModel.startAiTask("AI 摘要", "summary") {
            summarizeContent(viewModel)
        }
    }
}

/** The note's body summarized by the AI service. */
suspend fun summarizeContent(viewModel: NoteEditViewModel): String =
    viewModel.aiRepository.summarize(viewModel.contentState.value)
