/*
 * Combines a receiver object and an integer mode into one no-argument callback. On invoke, the
 * receiver is cast to the view model type that the mode expects, and the matching action runs.
 * Modes 0–28 go to QaViewModel, NoteEditViewModel, MinutesViewModel, NoteListViewModel and
 * LoginViewModel actions, and several modes share a branch. Any other mode treats the receiver as
 * a MeetingViewModel. The cast happens only when the callback fires, so pairing a receiver with
 * another type's mode compiles but throws ClassCastException on invoke.
 */
package app.ui.lambdas

import app.notes.ui.NoteListViewModel
import app.notes.ui.SearchMode
import app.speech.ModelType
import app.ui.edit.DownloadingState
import app.ui.edit.ErrorState
import app.ui.edit.ExtractTodosAction
import app.ui.edit.GenerateMindmapAction
import app.ui.edit.ImportingState
import app.ui.edit.LoadingState
import app.ui.edit.MeetingSummarySuspendLambda
import app.ui.edit.MinutesViewModel
import app.ui.edit.ModelImporter
import app.ui.edit.NoteEditViewModel
import app.ui.edit.transcribeAudioSuspend
import app.ui.login.LoginCheckSuspend
import app.ui.login.LoginSuspendB
import app.ui.login.LoginViewModel
import app.ui.meeting.MeetingViewModel
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ActionFunctionRef(
    private val receiver: Any?,
    private val mode: Int
) : () -> Unit {
    /**
     * Fixes mode 7, so invoking this callback dismisses the AI result.
     */
    constructor(receiver: NoteEditViewModel) : this(receiver as Any, 7)
    /**
     * Fixes mode 29, which has no branch of its own and falls to the else case that casts to
     * MeetingViewModel.
     */
    constructor(receiver: MeetingViewModel) : this(receiver as Any, 29)

    override fun invoke() {
        when (mode) {
            // QaViewModel
            0 -> (receiver as QaViewModel).sendQuery()
            
            // NoteEditViewModel
            1 -> { val vm = receiver as NoteEditViewModel; vm.audioPathState.value?.let { path -> vm.startAiTask("云端转写", "transcribe") { transcribeAudioSuspend(vm, path) } } }
            2 -> (receiver as NoteEditViewModel).outlineState.value = emptyList()
            3 -> (receiver as NoteEditViewModel).runAiSummary()
            4 -> (receiver as NoteEditViewModel).runAiPolish()
            // The LoadingState check turns a repeated trigger into a no-op while extraction runs.
            // The state is set before launching, so a second call ignores the task even before the
            // coroutine starts.
            5 -> { val vm = receiver as NoteEditViewModel; val current = vm.aiStatusState; if (current.value !is LoadingState) { current.value = LoadingState("提取待办"); vm.viewModelScope.launch { ExtractTodosAction(vm)() } } }
            6 -> { val vm = receiver as NoteEditViewModel; vm.startAiTask("思维导图", "mindmap") { GenerateMindmapAction(vm)() } }
            
            7,8,9 -> (receiver as NoteEditViewModel).dismissAiResult()
            10 -> (receiver as NoteEditViewModel).downloadCenter.cancelDownload((receiver as NoteEditViewModel).selectedEngine())
            11,12 -> (receiver as NoteEditViewModel).downloadCenter.startDownload((receiver as NoteEditViewModel).selectedEngine())
            13 -> (receiver as NoteEditViewModel).downloadCenter.cancelDownload(ModelType.FIRERED)
            14,15 -> (receiver as NoteEditViewModel).downloadCenter.startDownload(ModelType.FIRERED)
            
            // MinutesViewModel
            16 -> (receiver as MinutesViewModel).generationCancelled = true
            // Launches summary generation only when the trimmed output is non-blank and no error
            // is pending.
            17 -> { val vm = receiver as MinutesViewModel; val text = vm.outputText.value.trim(); if (text.isNotBlank() && vm.errorState.value == null) { vm.viewModelScope.launch(block = MeetingSummarySuspendLambda(vm, text)) } }
            18 -> (receiver as MinutesViewModel).regenerate()
            // Seeds the UI with the current progress rather than zero. Map.getValue throws if the
            // states map has no MEETSUM entry.
            19 -> { val vm = receiver as MinutesViewModel; vm.uiState.value = DownloadingState(vm.downloadCenter.states.getValue(ModelType.MEETSUM).value.progress); vm.downloadCenter.startDownload(ModelType.MEETSUM) }
            // If no external model is found, the UI shows an error. Otherwise progress starts at
            // 0f and the importer coroutine runs.
            20 -> { val vm = receiver as MinutesViewModel; val external = vm.modelManager.findExternalModel(); if (external == null) { vm.uiState.value = ErrorState("读取 Download/ainote-models 失败，请改用「选择模型文件」手动选取") } else { vm.uiState.value = ImportingState(0f); vm.viewModelScope.launch(block = ModelImporter(vm, external)) } }
            21 -> { val vm = receiver as MinutesViewModel; val saved = vm.modelManager.savedUri(); if (saved == null) vm.retry() else vm.importAudio(saved) }
            22 -> { val vm = receiver as MinutesViewModel; vm.downloadCenter.cancelDownload(ModelType.MEETSUM); vm.retry() }
            23 -> (receiver as MinutesViewModel).retry()
            
            // Toggles between NORMAL and AI, and any value other than NORMAL becomes NORMAL.
            24 -> { val vm = receiver as NoteListViewModel; vm.viewMode.value = if (vm.viewMode.value == SearchMode.NORMAL) SearchMode.AI else SearchMode.NORMAL }
            25,26 -> (receiver as NoteListViewModel).downloadCenter.startDownload(ModelType.SENSEVOICE)
            
            // Skips the check while loading is in progress or while the retry count is above zero.
            27 -> { val vm = receiver as LoginViewModel; if (!vm.loadingState.value && vm.retryCountState.value <= 0) { vm.viewModelScope.launch(block = LoginCheckSuspend(vm)) } }
            28 -> { val vm = receiver as LoginViewModel; if (!vm.sessionState.value) { vm.viewModelScope.launch(block = LoginSuspendB(vm)) } }
            
            else -> { val vm = receiver as MeetingViewModel; vm.checkpoint.file.delete(); vm.transcriptState.value = null }
        }
    }
}
