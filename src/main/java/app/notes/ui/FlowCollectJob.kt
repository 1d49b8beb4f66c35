/*
 * Collects the view model's eventsFlow with a ReactiveCollector built over resultState and the
 * argument 2; run stays suspended for as long as that collection runs.
 */
package app.notes.ui

import app.ui.edit.ReactiveCollector
import androidx.compose.runtime.MutableState

internal class FlowCollectJob {
    private val resultState: MutableState<Any?>
    private val viewModel: NoteListViewModel

    public constructor(viewModel: NoteListViewModel, resultState: MutableState<Any?>) {
        this.resultState = resultState 
        this.viewModel = viewModel 
    }

    public suspend fun run() {
        viewModel.eventsFlow.collect(ReactiveCollector(resultState, 2))
    }
}
