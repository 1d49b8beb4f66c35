/*
 * Autosaves on edits: title, content and tag are combined and saved after 600 ms with no change;
 * this call suspends until cancelled.
 */
package app.ui.edit

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce

suspend fun timeoutSuspend(viewModel: NoteEditViewModel) {
    combine(
        viewModel.titleState,
        viewModel.contentState,
        viewModel.tagState
    ) { title, content, tag -> Triple(title, content, tag) }
        .debounce(600)
        .collectLatest {
            // collectLatest cancels a save still running when a newer value arrives.
            delayedAction(viewModel)
        }
}
