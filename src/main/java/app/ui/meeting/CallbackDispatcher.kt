/*
 * Each top-level function performs one UI action on a specific view model, mostly by resetting a
 * state field or by launching a suspend job in that view model's viewModelScope.
 * CallbackDispatcher packs a case index and an untyped receiver into a plain () -> Unit. When
 * invoked, it casts the receiver to the type that case expects and calls the matching function.
 * Several actions set a busy or loading flag before launching, so repeated calls return early
 * until something clears that flag again.
 */
package app.ui.meeting

import androidx.lifecycle.viewModelScope
import app.starmap.MindMapViewModel
import app.starmap.clearStarsCoroutine
import app.starmap.clusterNotesJob
import app.ui.cardtree.CardTreeViewModel
import app.ui.cardtree.addChildCard
import app.ui.compose.WeeklyReportViewModel
import app.ui.compose.Success
import app.ui.compose.processSuccess
import app.ui.settings2.SettingsViewModel
import app.ui.settings2.connectionCheckCoroutine
import app.ui.settings2.saveSettingsCoroutine
import app.ui.settings2.logoutJob
import app.ui.settings2.noteSyncCoroutine
import java.io.File
import kotlinx.coroutines.launch
import ui.todo.TodoViewModel
import ui.todo.clearDoneSuspend

// Restores an abandoned transcript: a non-blank in-progress line is put in front of the saved segments.
fun getAbandonText(viewModel: MeetingViewModel) {
    // The restore is skipped entirely when no abandoned transcript is held.
    val abandonState = viewModel.transcriptState.value
    if (abandonState != null) {
        // ifBlank turns empty or whitespace-only text into null, so no blank segment gets
        // prepended.
        val partial = abandonState.inProgress.ifBlank { null }
        val segments = if (partial != null) {
            // The partial line borrows the first saved segment's startSec. For example, saved
            // segments starting at 12 s put the partial line at 12; with no saved segments it
            // falls back to 0.
            listOf(MeetingSegment(0, partial, startSec = abandonState.segments.firstOrNull()?.startSec ?: 0L)) + abandonState.segments
        } else {
            abandonState.segments
        }
        viewModel.segments.value = segments
        // The audio path is kept only while the file still exists on disk; otherwise resume gets
        // null.
        viewModel.resumeAudioPath.value = abandonState.audioPath?.takeIf { File(it).exists() }
        viewModel.resumingSession = true
        // Clearing the state last makes the restore one-shot, because a second call sees null and
        // does nothing.
        viewModel.transcriptState.value = null
    }
}

fun testFun(viewModel: MeetingViewModel) {
    // The checkpoint file is deleted before the in-memory transcript is dropped, so neither copy
    // survives.
    viewModel.checkpoint.file.delete()
    viewModel.transcriptState.value = null
}

fun getStateView(viewModel: SettingsViewModel) = viewModel.startLoading()

fun refresh(viewModel: SettingsViewModel) {
    viewModel.viewModelScope.launch { saveSettingsCoroutine(viewModel) }
}

fun testFunContinuation(viewModel: WeeklyReportViewModel) {
    val loadState = viewModel.state.value
    if (loadState is Success) {
        viewModel.viewModelScope.launch { processSuccess(viewModel, loadState) }
    }
}

fun testFun2(viewModel: WeeklyReportViewModel) = viewModel.reload()

fun testFun3(viewModel: WeeklyReportViewModel) = viewModel.reload()

fun testFun4(viewModel: SettingsViewModel) = viewModel.startLoading()

fun refresh2(viewModel: SettingsViewModel) {
    viewModel.viewModelScope.launch { saveSettingsCoroutine(viewModel) }
}

fun refresh3(viewModel: SettingsViewModel) {
    viewModel.viewModelScope.launch { logoutJob(viewModel) }
}

fun updateText(viewModel: SettingsViewModel) {
    // This guard and the flag set right after it make repeated taps return while a connection test
    // is already marked busy. The message shown means "testing connection".
    if (viewModel.busy.value) return
    viewModel.busy.value = true
    viewModel.operationResult.value = "正在测试连接…"
    viewModel.viewModelScope.launch { connectionCheckCoroutine(viewModel) }
}

fun getSummary(viewModel: SettingsViewModel) {
    // Same busy guard as updateText, here for sync preparation.
    if (viewModel.busy.value) return
    viewModel.busy.value = true
    viewModel.operationResult.value = "正在准备同步…"
    viewModel.viewModelScope.launch { noteSyncCoroutine(viewModel) }
}

fun onChange(viewModel: MindMapViewModel) {
    // Nothing starts while a clustering run is marked loading or when there are no notes to
    // cluster.
    if (viewModel.isLoading.value || viewModel.notes.isEmpty()) return
    viewModel.isLoading.value = true
    viewModel.viewModelScope.launch { clusterNotesJob(viewModel) }
}

fun toString(viewModel: MindMapViewModel) {
    // Folder names are emptied synchronously, before the clearing job even starts.
    viewModel.folderNames = emptyMap()
    viewModel.viewModelScope.launch { clearStarsCoroutine(viewModel) }
}

fun checkState(viewModel: MindMapViewModel) {
    viewModel.pendingVideoImport.value = null
}

fun checkState2(viewModel: MindMapViewModel) {
    // The pending import is read into a local and cleared before transcribeVideo runs, so each
    // pending import is consumed at most once.
    val value = viewModel.pendingVideoImport.value
    if (value != null) {
        viewModel.pendingVideoImport.value = null
        viewModel.transcribeVideo(value.name, value.uri, "视频导入")
    }
}

fun dismissDialog(viewModel: MindMapViewModel) {
    viewModel.pendingVideoImport.value = null
}

fun refresh4(viewModel: TodoViewModel) {
    viewModel.viewModelScope.launch { clearDoneSuspend(viewModel) }
}

fun refresh7(viewModel: CardTreeViewModel) {
    // Cancels any running load and drops the pending result without using it.
    viewModel.loadJob?.cancel()
    viewModel.pendingState.value = null
}

fun dismiss(viewModel: CardTreeViewModel) {
    // Both a selected card and a pending result are required; if either is null, nothing is
    // cancelled or cleared.
    val card = viewModel.selectedCardState.value ?: return
    val p = viewModel.pendingState.value ?: return
    viewModel.loadJob?.cancel()
    viewModel.pendingState.value = null
    // A child card is added only for non-blank text, so a blank pending result is simply
    // discarded.
    if (!p.text.isBlank()) viewModel.viewModelScope.launch { addChildCard(viewModel, card, p) }
}

/**
 * The receiver must match the type its caseIndex casts to; a mismatch throws ClassCastException
 * only when invoke runs.
 */
class CallbackDispatcher(
    private val caseIndex: Int,
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> getAbandonText(receiver as MeetingViewModel)
            1 -> testFun(receiver as MeetingViewModel)
            2 -> getStateView(receiver as SettingsViewModel)
            3 -> refresh(receiver as SettingsViewModel)
            4 -> testFunContinuation(receiver as WeeklyReportViewModel)
            5 -> testFun2(receiver as WeeklyReportViewModel)
            6 -> testFun3(receiver as WeeklyReportViewModel)
            7 -> testFun4(receiver as SettingsViewModel)
            8 -> refresh2(receiver as SettingsViewModel)
            9 -> refresh3(receiver as SettingsViewModel)
            10 -> updateText(receiver as SettingsViewModel)
            11 -> getSummary(receiver as SettingsViewModel)
            12 -> onChange(receiver as MindMapViewModel)
            13 -> toString(receiver as MindMapViewModel)
            14 -> checkState(receiver as MindMapViewModel)
            15 -> checkState2(receiver as MindMapViewModel)
            16 -> dismissDialog(receiver as MindMapViewModel)
            17 -> refresh4(receiver as TodoViewModel)
            // Indices 18 and 19, and any other value not listed, fall through to dismiss with a
            // CardTreeViewModel cast.
            20 -> refresh7(receiver as CardTreeViewModel)
            else -> dismiss(receiver as CardTreeViewModel)
        }
    }
}
