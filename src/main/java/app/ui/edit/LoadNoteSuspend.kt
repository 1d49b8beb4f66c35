package app.ui.edit

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

/**
 * If no note matches noteId, the view model's fields keep their current values.
 */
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
        if (entity.audioPath != null && entity.content.isNotBlank()) {
            // Audio processing runs in its own coroutine, so loadNote does not wait for it.
            viewModel.viewModelScope.launch {
                processAudioNote(viewModel)
            }
        }
    }
    viewModel.isNewNote = true
    // This checks contentState after loading, so it sees the stored content when a note was found.
    if (viewModel.autoSummarize && viewModel.contentState.value.isNotBlank()) {
        viewModel.startAiTask("AI 摘要", "summary") {
            summarizeContent(viewModel)
        }
    }
}
