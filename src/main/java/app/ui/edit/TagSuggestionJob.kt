/*
 * Fetches tag suggestions for the text and stores them in outlineState, showing loading while the
 * request runs.
 */
package app.ui.edit

class TagSuggestionJob(private val viewModel: NoteEditViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(text: String) {
        // pendingTitle holds the last text handled, so the same text is never sent twice in a row.
        if (text == viewModel.pendingTitle) return
        viewModel.pendingTitle = text
        viewModel.loadingState.value = true
        try {
            val suggestions = viewModel.aiRepository.suggestTags(text)
            if (suggestions.isNotEmpty() && suggestions.none { it == viewModel.tagState.value }) {
                viewModel.outlineState.value = suggestions
            }
        } catch (_: Exception) {
            // 仅作为辅助功能，失败静默
        } finally {
            // Runs after success, failure and cancellation, so loading is always cleared.
            viewModel.loadingState.value = false
        }
    }
}
