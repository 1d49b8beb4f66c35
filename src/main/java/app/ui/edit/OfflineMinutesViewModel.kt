package app.ui.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.NoteRepository
import app.data.model.SettingsRepository
import app.speech.ModelDownloadManager
import app.speech.ModelType
import com.example.ainote.data.llm.LlmGenStats
import com.example.ainote.data.llm.LlmNative
import com.example.ainote.data.llm.MeetSumPrompt
import com.example.ainote.data.llm.NumberProvenanceGuard
import com.example.ainote.data.llm.OfflineMinutesModelManager
import app.ui.lambdas.ActionFunctionRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Offline meeting minutes: imports or downloads the on-device model, loads it and
 * streams the generated minutes into [outputText]. Numbers in the result that the
 * source does not contain are reported through [provenanceWarnings].
 */
class OfflineMinutesViewModel(
    val modelManager: OfflineMinutesModelManager,
    val noteRepository: NoteRepository,
    val downloadCenter: ModelDownloadManager,
    val settingsRepository: SettingsRepository,
    val context: Context,
) : ViewModel() {

    /** Native model handle, 0 while no model is loaded; released under [lock]. */
    var modelHandle = 0L
    private var generationJob: Job? = null

    /**
     * Read from the native token callback; volatile so a stop is seen at the next token.
     */
    @Volatile
    var generationCancelled = false

    /**
     * Checked under lock before loading and generating, so neither runs after onCleared has freed
     * the handle.
     */
    @Volatile
    var cleared = false

    /** Set by the first [sourceTextUpdate]; later transcripts regenerate only when they changed. */
    var busy = false

    val uiState = MutableStateFlow<GenerationState>(GenerationState.GenerationIdle)

    val outputText = MutableStateFlow("")

    /** An error of the last save of the minutes as a note, null when there is none. */
    val errorState = MutableStateFlow<String?>(null)

    /** Id of the note the minutes were saved as. */
    val selectedNoteId = MutableStateFlow<Long?>(null)

    /** Set from [NumberProvenanceGuard] after a successful generation. */
    val provenanceWarnings = MutableStateFlow<List<NumberProvenanceGuard.Violation>>(emptyList())

    val preciseMode: Flow<Boolean> = settingsRepository.settings.map { it.offlineMinutesPrecise }

    /** Transcript the minutes are made from, and the numbers of the output are checked against. */
    var sourceText: String = ""
    private val lock = Any()

    init {
        // The download of the MEETSUM model moves the sheet on (ReactiveCollector kind 1).
        viewModelScope.launch { ModelStateCollector(this@OfflineMinutesViewModel)(this) }
    }

    /** Strict ("precise") mode: lower temperature and top-p, and numbers kept as in the source. */
    suspend fun readSettingsValue(): Boolean = settingsRepository.settings.first().offlineMinutesPrecise

    /**
     * Runs the native model on [prompt] and streams tokens into [outputText].
     * [preciseMode] selects the lower temperature / top-p pair.
     */
    suspend fun generate(prompt: String, preciseMode: Boolean) {
        outputText.value = ""
        provenanceWarnings.value = emptyList()
        uiState.value = GenerationState.GenerationDone
        val temperature = if (preciseMode) MeetSumPrompt.TEMP_PRECISE else MeetSumPrompt.TEMP_DEFAULT
        val topP = if (preciseMode) MeetSumPrompt.TOP_P_PRECISE else MeetSumPrompt.TOP_P_DEFAULT
        val buffer = StringBuilder()
        val stats = Ref.ObjectRef<LlmGenStats>()
        // The whole native run holds lock, so onCleared waits here until the run returns. The
        // return inside exits generate without touching state.
        val result = withContext(Dispatchers.IO) {
            synchronized(lock) {
                if (cleared) return@withContext null
                // Reset only once a run stopped by a newer one has let go of the lock.
                generationCancelled = false
                LlmNative.generate(modelHandle, prompt, MeetSumPrompt.MAX_OUTPUT_TOKENS, temperature, topP, SummaryGenCallback(this@OfflineMinutesViewModel, buffer, stats))
            }
        } ?: return
        // -2 is reported as context overflow, 0, 1 and 2 count as completed runs, and any other
        // code as interrupted.
        when (result) {
            -2 -> {
                uiState.value = ErrorState("转写超出模型上下文，请缩短后再试")
            }
            0, 1, 2 -> {
                // A completed run with blank output is an error; provenance is checked only on
                // non-blank output.
                if (outputText.value.isBlank()) {
                    uiState.value = ErrorState("模型没有产出内容，请重试")
                } else {
                    provenanceWarnings.value = NumberProvenanceGuard.check(outputText.value, sourceText)
                    uiState.value = DoneState(stats.element)
                }
            }
            else -> {
                uiState.value = ErrorState("推理中断，请重试（可能是内存不足）")
            }
        }
    }

    /** Checks the model and the memory, then generates ([CheckModelStatusAction]). */
    fun summarize() {
        uiState.value = GenerationState.GenerationIdle
        viewModelScope.launch { CheckModelStatusAction(this@OfflineMinutesViewModel)() }
    }

    fun requestMeetingSummary() = summarize()

    fun loadOrSummarize() = summarize()

    fun retry() = summarize()

    /** Loads the model when none is loaded yet, then generates ([offlineMinutesSuspend]). */
    fun generateSummary() {
        // A new run stops the running one first, so its warnings and done state never land over
        // the new text.
        generationCancelled = true
        generationJob?.cancel()
        generationJob = viewModelScope.launch {
            if (modelHandle == 0L) uiState.value = GenerationState.GenerationLoading
            offlineMinutesSuspend(this@OfflineMinutesViewModel)
        }
    }

    fun regenerate() = generateSummary()

    /** Imports the model file the user picked. */
    fun importAudio(uri: Uri) {
        modelManager.persistUri(uri)
        uiState.value = ImportingState(0f)
        viewModelScope.launch { importUriSuspend(this@OfflineMinutesViewModel, uri) }
    }

    fun dispatch(intent: OfflineMinutesIntent) {
        when (intent) {
            is OfflineMinutesIntent.ToggleStrictMode -> viewModelScope.launch { runPreciseMode(intent.enabled) }
            OfflineMinutesIntent.InstallDrag -> {
                uiState.value = DownloadingState(downloadCenter.getState(ModelType.MEETSUM).value.progress)
                downloadCenter.startDownload(ModelType.MEETSUM)
            }
            OfflineMinutesIntent.InstallPickDir -> {
                val external = modelManager.findExternalModel()
                if (external == null) {
                    uiState.value = ErrorState("读取 Download/ainote-models 失败，请改用「选择模型文件」手动选取")
                } else {
                    uiState.value = ImportingState(0f)
                    viewModelScope.launch { ModelImporter(this@OfflineMinutesViewModel, external)(this) }
                }
            }
            OfflineMinutesIntent.CancelSetup, OfflineMinutesIntent.CancelImport -> {
                downloadCenter.cancelDownload(ModelType.MEETSUM)
                retry()
            }
            OfflineMinutesIntent.Retry -> retry()
            OfflineMinutesIntent.Reset -> {
                generationCancelled = true
                generationJob?.cancel()
                busy = false
                uiState.value = GenerationState.GenerationIdle
            }
            OfflineMinutesIntent.Cancel -> generationCancelled = true
            // Saves the minutes as a new note (ActionFunctionRef 17: MeetingSummarySuspendLambda).
            OfflineMinutesIntent.Download -> ActionFunctionRef(this, 17)()
            OfflineMinutesIntent.Regenerate -> regenerate()
        }
    }

    /**
     * Flags are set first so a running callback stops at its next token; the free then waits on
     * lock for that run to return.
     */
    override fun onCleared() {
        cleared = true
        generationCancelled = true
        generationJob?.cancel()
        synchronized(lock) {
            if (modelHandle != 0L) {
                LlmNative.free(modelHandle)
                modelHandle = 0L
            }
        }
    }
}

typealias MinutesViewModel = OfflineMinutesViewModel
