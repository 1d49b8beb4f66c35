/*
 * Asks for tag suggestions once the content has stayed unchanged for five seconds, skipping
 * repeated or blank text; collectLatest cancels a running request when newer text arrives.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

class TagSearchWithTimeout(private val viewModel: NoteEditViewModel) : suspend (CoroutineScope) -> Unit {
    @OptIn(kotlinx.coroutines.FlowPreview::class)
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.contentState
            .debounce(5000)
            .distinctUntilChanged()
            .filter { it.isNotBlank() }
            .collectLatest(TagSuggestionJob(viewModel))
    }
}
