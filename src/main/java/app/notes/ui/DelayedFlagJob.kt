/*
 * After an 800 ms pause, checks model status on the view model and raises at most one of two UI
 * flags, recording each decision in a static flag on NoteListViewModel so that it fires only once.
 */
package app.notes.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedFlagJob {
    private val flagState: MutableState<Boolean>
    private val pendingState: MutableState<Boolean>
    private val viewModel: NoteListViewModel

    public constructor(viewModel: NoteListViewModel, flagState: MutableState<Boolean>, pendingState: MutableState<Boolean>) {
        this.flagState = flagState 
        this.pendingState = pendingState 
        this.viewModel = viewModel 
    }

    public suspend fun run() {
        delay(800)
        // flagState is set only when modelsChecked is still false and both modelStatusFlow2 and
        // modelStatusFlow3 are false; the chained ifs short-circuit like &&.
        var prevA: Boolean = !NoteListViewModel.modelsChecked
        if (prevA) {
            prevA = !viewModel.modelStatusFlow2.value
        }
        if (prevA) {
            prevA = !viewModel.modelStatusFlow3.value
        }
        if (prevA) {
            delay(200)
            NoteListViewModel.modelsChecked = true
            flagState.value = true
        } else if (!NoteListViewModel.modelsLoaded) {
            var prevB: Boolean = !viewModel.modelStatusFlow.value
            if (prevB) {
                prevB = viewModel.busy.get()
            }
            if (prevB) {
                NoteListViewModel.modelsLoaded = true
                pendingState.value = true
            }
        }
    }
}
