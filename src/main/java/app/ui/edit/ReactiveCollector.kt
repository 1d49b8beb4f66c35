/*
 * Routes each value from several unrelated flows by the kind number fixed at construction, casting
 * target and value to the types that branch expects. A wrong target or value type throws
 * ClassCastException at the cast, and kinds without a branch ignore every value.
 */
package app.ui.edit

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.notes.ui.NoteListViewModel
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelStore
import app.starmap.MindMapViewModel
import app.ui.cardtree.CardTreeItem
import app.ui.cardtree.CardTreeViewModel
import app.ui.settings2.loadQuota
import app.ui.settings2.SettingsViewModel
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Shared flow collector; [kind] selects which target each emitted value updates. */
class ReactiveCollector(
    private val target: Any,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> { // NoteStateCollector
                val dlState = value as DownloadState
                val vm = target as NoteEditViewModel
                // Other statuses leave modelReadyState as it is; readiness is rechecked through
                // ModelStore rather than read from the emitted state.
                if (dlState.status == DownloadStatus.DOWNLOADED) {
                    vm.modelReadyState.value = ModelStore.isFireRedReady(vm.context)
                }
            }
            1 -> { // ModelStateCollector
                val dlState = value as DownloadState
                val owner = target as OfflineMinutesViewModel
                // Branches on the enum's position rather than its name, so reordering the
                // DownloadStatus entries changes which branch runs.
                when (dlState.status.ordinal) {
                    2 -> {
                        // Each branch acts only while the screen is already in the downloading
                        // state, so download events that arrive in any other UI state are ignored.
                        if (owner.uiState.value is DownloadingState) {
                            owner.uiState.value = DownloadingState(dlState.progress)
                        }
                    }
                    3 -> {
                        if (owner.uiState.value is DownloadingState) owner.summarize()
                    }
                    4 -> {
                        if (owner.uiState.value is DownloadingState) {
                            owner.uiState.value = ErrorState(dlState.error ?: "模型下载失败，请重试")
                        }
                    }
                    else -> Unit
                }
            }
            // The cast is to a non-null NoteEntity, so a null emission throws here.
            2 -> {
                (target as MutableState<NoteEntity?>).value = value as NoteEntity
            }
            // The emitted value is not read; every emission clears loadingFlag.
            3 -> {
                (target as NoteListViewModel).let { vm ->
                    vm.loadingFlag.value = false
                }
            }
            5 -> {
                val loading = value as Boolean
                (target as SettingsViewModel).let { vm ->
                    if (loading) {
                        // Launched as a separate coroutine, so emit returns without waiting for
                        // the quota to load.
                        vm.viewModelScope.launch { vm.loadQuota() }
                    } else {
                        vm.pendingDialog.value = null
                        vm.pendingAction.value = null
                    }
                }
            }
            // Rebuilds the graph on every emission and ignores the value itself.
            6 -> {
                (target as MindMapViewModel).let { vm ->
                    vm.buildGraph()
                }
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val items = value as List<CardTreeItem>
                (target as CardTreeViewModel).let { vm ->
                    vm.childrenState.value = items
                }
            }
            else -> Unit
        }
    }
}
