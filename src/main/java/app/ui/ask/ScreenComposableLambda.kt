/*
 * Packs the composable content of several screens into one function object, where the integer
 * given at construction picks a branch and the two untyped slots are cast to whatever that branch
 * needs. Branches draw top bars, tabs, icons and text or icon buttons, or run box-scoped content.
 * Several branches read a download status and offer cancel, retry or start actions. Click handlers
 * are wrapped in remember so recomposition reuses them. Callers must pair each selector with
 * matching argument types, or the casts throw ClassCastException during composition.
 */
package app.ui.ask

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import app.notes.ui.NoteListCallbacks
import app.notes.ui.ResetStateAction
import app.notes.ui.SearchModeIcon
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.ui.edit.EditScreenLambdas
import app.ui.edit.NoteEditViewModel
import app.ui.edit.ScreenSlotLambda
import app.ui.edit.TabContentLambda
import app.ui.handlers.ImportedNoteClickHandler
import app.ui.meeting.MeetingActions
import app.ui.meeting.MeetingScreenLambdas
import app.ui.meeting.ModelActionLambda
import app.ui.progress.GlassComponents
import app.ui.recycle.RecycleBinScreenLambdas
import app.ui.recycle.RecycleBinViewModel
import app.ui.settings2.SubPageTitleLambda

/**
 * Composable content lambdas of several screens; [captured1] selects which one runs.
 */
class ScreenComposableLambda(val captured1: Int, val captured2: Any?, val captured3: Any?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Any selector not listed falls to the else branch, so a value such as 12 runs captured2
        // as BoxScope content with captured3 as its receiver.
        when (captured1) {
            // The bound reference is rebuilt only when a different callbacks instance arrives, and
            // the icon follows the nullable boolean state.
            7 -> { val callbacks = captured2 as NoteListCallbacks; IconButton(
                    onClick = remember(callbacks) { callbacks::toggleSearchMode },
                    content = SearchModeIcon(captured3 as State<Boolean?>)
                ) }
            // captured2 is the title text and captured3 the back action for the navigation icon.
            11 -> { GlassComponents.GlassTopBar(SubPageTitleLambda(captured2 as String, 1), navigationIcon = ComposableSingletonsHolder(11, captured3 as () -> Unit)) }
            // Here captured2 is the back action and captured3 holds the transcription UI state
            // shown in the trailing slot.
            1 -> { GlassComponents.GlassTopBar(EditScreenLambdas.topBarLambda, navigationIcon = ComposableSingletonsHolder(1, captured2 as () -> Unit), trailingContent = ScreenSlotLambda(captured3 as MutableState<app.transcribe.ui.TranscribeUiState>, 0)) }
            // The handler is keyed only on vm, so a new MutableState passed with the same vm keeps
            // the handler built with the earlier state.
            0 -> { val vm = captured2 as AskViewModel; TextButton(
                    onClick = remember(vm) { ImportedNoteClickHandler(5, vm, captured3 as MutableState<String>) },
                    content = AskComposables.buttonLabel
                ) }
            10 -> { val vm = captured2 as RecycleBinViewModel; TextButton(
                    onClick = remember(vm) { ImportedNoteClickHandler(18, vm, captured3 as MutableState<String>) },
                    content = RecycleBinScreenLambdas.lambda4
                ) }
            // Reading .value subscribes this branch to the state, so the button disappears while
            // the status is DOWNLOADING and returns once it changes.
            5 -> { if ((captured2 as State<DownloadState>).value.status != DownloadStatus.DOWNLOADING) { TextButton(
                    onClick = remember { AiUiLoading(captured3 as MutableState<Boolean>, 27) },
                    content = EditScreenLambdas.retryLabel
                ) } }
            // Unlike selector 5, captured2 is a plain DownloadState snapshot, so the caller must
            // recompose with a new value to change what shows.
            8 -> { if ((captured2 as DownloadState).status != DownloadStatus.DOWNLOADING) { TextButton(
                    onClick = remember { ResetStateAction(captured3 as MutableState<Boolean>, 18) },
                    content = MeetingScreenLambdas.dividerLambda
                ) } }
            // Branching on ordinal depends on the declaration order of DownloadStatus, and
            // reordering that enum changes which button appears.
            4 -> { val vm = captured2 as NoteEditViewModel
                // Ordinal 2 offers cancelling; every other status offers starting the download
                when ((captured3 as State<DownloadState>).value.status.ordinal) {
                    2 -> TextButton(
                        onClick = remember(vm) { vm::cancelFireRedDownload },
                        content = EditScreenLambdas.cancelFireRedLabel
                    )
                    // Ordinal 4 starts the same download as the else branch and changes only the
                    // label.
                    4 -> TextButton(
                        onClick = remember(vm) { vm::startFireRedDownload },
                        content = EditScreenLambdas.retryFireRedLabel
                    )
                    else -> TextButton(
                        onClick = remember(vm) { vm::startFireRedDownload },
                        content = EditScreenLambdas.fireRedLabel
                    )
                } }
            // One Tab is drawn per string, in list order. With tabs A and B and a selected value
            // of B, only the second is selected, and duplicate strings would both be selected.
            2 -> { for (tab in captured2 as List<String>) {
                    val selectedTab = captured3 as MutableState<String>
                    val selected = selectedTab.value == tab
                    Tab(
                        selected = selected,
                        onClick = remember(tab) { ImportedNoteClickHandler(selectedTab, tab) },
                        text = TabContentLambda(tab, selected)
                    )
                } }
            // Each status branch passes a different integer to ModelActionLambda, which decides
            // the action taken on the meeting actions object.
            9 -> { val ds = captured2 as DownloadState; val actions = captured3 as MeetingActions
                // Ordinal 2 offers cancelling; every other status offers starting the download
                when (ds.status.ordinal) {
                    2 -> TextButton(
                        onClick = remember(actions) { ModelActionLambda(actions, 1) },
                        content = MeetingScreenLambdas.cancelDownloadLabel
                    )
                    4 -> TextButton(
                        onClick = remember(actions) { ModelActionLambda(actions, 2) },
                        content = MeetingScreenLambdas.retryDownloadLabel
                    )
                    else -> TextButton(
                        onClick = remember(actions) { ModelActionLambda(actions, 3) },
                        content = MeetingScreenLambdas.avatarLambda
                    )
                } }
            // captured3 may be null, which leaves the icon without a content description.
            6 -> { Icon(captured2 as ImageVector, captured3 as String?) }
            // The argument order is the reverse of selector 4: the status comes first as a
            // snapshot, then the view model.
            3 -> { val ds = captured2 as DownloadState; val vm = captured3 as NoteEditViewModel
                // Ordinal 2 offers cancelling; every other status offers starting the download
                when (ds.status.ordinal) {
                    2 -> TextButton(
                        onClick = remember(vm) { vm::cancelModelDownload },
                        content = EditScreenLambdas.cancelDownloadLabel
                    )
                    4 -> TextButton(
                        onClick = remember(vm) { vm::startModelDownload },
                        content = EditScreenLambdas.retryDownloadLabel
                    )
                    else -> TextButton(
                        onClick = remember(vm) { vm::startModelDownload },
                        content = EditScreenLambdas.downloadLabel
                    )
                } }
            else -> { val content = captured2 as @Composable BoxScope.() -> Unit
                (captured3 as BoxScope).content() }
        }
    }
}
