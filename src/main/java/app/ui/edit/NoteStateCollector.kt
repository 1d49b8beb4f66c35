/*
 * Feeds each fireRedDownload emission to ReactiveCollector kind 0, which rechecks model readiness
 * once a download finishes.
 */
package app.ui.edit

import kotlinx.coroutines.CoroutineScope

class NoteStateCollector(private val viewModel: NoteEditViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fireRedDownload.collect(ReactiveCollector(viewModel, 0))
    }
}
