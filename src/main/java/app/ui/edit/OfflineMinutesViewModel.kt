package app.ui.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.local.NoteRepository
import app.data.model.SettingsRepository
import app.speech.DownloadTarget
import app.speech.ModelDownloadManager
import com.example.ainote.data.llm.LlmGenStats
import com.example.ainote.data.llm.LlmNative
import com.example.ainote.data.llm.NumberProvenanceGuard
import com.example.ainote.data.llm.OfflineMinutesModelManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Offline meeting minutes: imports or downloads the on-device model, loads it and
 * streams the generated minutes into [output]. Numbers in the result that the
 * source does not contain are reported through [provenanceWarnings].
 */
class OfflineMinutesViewModel(
    private val modelManager: OfflineMinutesModelManager,
    private val noteRepository: NoteRepository,
    private val downloadCenter: ModelDownloadManager,
    private val settingsRepository: SettingsRepository,
    private val context: Context,
) : ViewModel() {

    /** Native model handle, 0 while no model is loaded; released under [lock]. */
    private var handle = 0L
    private var generationJob: Job? = null

    /**
     * Read from the native token callback; volatile so a stop is seen at the next token.
     */
    @Volatile
    private var stopRequested = false

    /**
     * Checked under lock before loading and generating, so neither runs after onCleared has freed
     * the handle.
     */
    @Volatile
    private var cleared = false
    private var pendingStart = false

    private val _state = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = _state

    private val _output = MutableStateFlow("")
    val output: StateFlow<String> = _output

    private val _modelUri = MutableStateFlow<Uri?>(null)
    val modelUri: StateFlow<Uri?> = _modelUri

    /** Set from [NumberProvenanceGuard] after a successful generation. */
    private val _provenanceWarnings = MutableStateFlow<List<String>>(emptyList())
    val provenanceWarnings: StateFlow<List<String>> = _provenanceWarnings

    val preciseMode: Flow<Boolean> = settingsRepository.settings.map { it.offlineMinutesPrecise }

    /** Transcript the numbers of the output are checked against. */
    private var sourceForProvenance: String = ""
    private val lock = Any()

    init {
        viewModelScope.launch {
            _modelUri.value = modelManager.persistedUri()
        }
    }

    private suspend fun loadPreciseMode(): Boolean = settingsRepository.settings.first().offlineMinutesPrecise

    /**
     * Runs the native model on [sourceText] and streams tokens into [output].
     * [preciseMode] selects the lower temperature / top-p pair.
     */
    private fun generate(sourceText: String, preciseMode: Boolean) {
        stopRequested = false
        _output.value = ""
        _provenanceWarnings.value = emptyList()
        _state.value = UiState.Loading
        // Precise mode uses temperature 0.2 and top-p 0.9; otherwise 0.7 and 0.8.
        val temperature = if (preciseMode) 0.2f else 0.7f
        val topP = if (preciseMode) 0.9f else 0.8f
        val buffer = StringBuilder()
        var stats: LlmGenStats? = null
        // The whole native run holds lock, so onCleared waits here until the run returns. The
        // return inside exits generate without touching state.
        val result = synchronized(lock) {
            if (cleared) return
            // Each token is appended and the full text so far is published; the callback returns
            // false once stopRequested is set.
            LlmNative.generate(handle, sourceText, 1024, temperature, topP) { token, genStats ->
                if (genStats != null) stats = genStats
                buffer.append(token)
                _output.value = buffer.toString()
                !stopRequested
            }
        }
        // -2 is reported as context overflow, 0, 1 and 2 count as completed runs, and any other
        // code as interrupted.
        when (result) {
            -2 -> {
                _state.value = UiState.Error("转写超出模型上下文，请缩短后再试")
            }
            0, 1, 2 -> {
                // A completed run with blank output is an error; provenance is checked only on
                // non-blank output.
                if (_output.value.isBlank()) {
                    _state.value = UiState.Error("模型没有产出内容，请重试")
                } else {
                    _provenanceWarnings.value = NumberProvenanceGuard.check(_output.value, sourceForProvenance)
                    _state.value = UiState.Done(stats)
                }
            }
            else -> {
                _state.value = UiState.Error("推理中断，请重试（可能是内存不足）")
            }
        }
    }

    fun loadModel() {
        _state.value = UiState.LoadingModel
        // Kept in generationJob so onCleared also cancels a pending load.
        generationJob = viewModelScope.launch(Dispatchers.Default) {
            synchronized(lock) {
                // The handle check skips a reload when a model is already loaded.
                if (!cleared && handle == 0L) {
                    handle = LlmNative.load(modelManager.modelPath())
                }
            }
            // Generation follows only a nonzero handle.
            if (handle != 0L) {
                generate(sourceForProvenance, loadPreciseMode())
            }
        }
    }

    fun importModel(uri: Uri) {
        modelManager.persistUri(uri)
        _state.value = UiState.Importing(0f)
        viewModelScope.launch {
            modelManager.importModel(uri) { progress -> _state.value = UiState.Importing(progress) }
            _modelUri.value = uri
        }
    }

    fun downloadModel() {
        _state.value = UiState.Idle
        downloadCenter.start(DownloadTarget.MEETSUM)
        viewModelScope.launch {
            _modelUri.value = modelManager.persistedUri()
        }
    }

    /** Generates the minutes, loading the model first when none is loaded yet. */
    fun startGeneration() {
        // Calls made while a generation is running are ignored.
        if (_state.value is UiState.Loading) {
            return
        }
        if (handle == 0L) {
            loadModel()
            return
        }
        generationJob = viewModelScope.launch(Dispatchers.Default) {
            generate(sourceForProvenance, loadPreciseMode())
        }
    }

    /**
     * Flags are set first so a running callback stops at its next token; the free then waits on
     * lock for that run to return.
     */
    override fun onCleared() {
        cleared = true
        stopRequested = true
        generationJob?.cancel()
        synchronized(lock) {
            if (handle != 0L) {
                LlmNative.free(handle)
                handle = 0L
            }
        }
    }
}
