package app.ui.edit

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.local.AiResultDao
import com.example.ainote.data.local.AiResultEntity
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.TodoItemDao
import app.data.model.SettingsRepository
import app.speech.ModelStore
import app.speech.ModelDownloadManager
import app.speech.ModelType
import app.speech.RecognizerConfig
import app.data.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class NoteEditViewModel(
    savedStateHandle: SavedStateHandle,
    private val noteRepository: NoteRepository,
    private val aiRepository: AiRepository,
    private val settingsRepository: SettingsRepository,
    private val todoItemDao: TodoItemDao,
    private val aiResultDao: AiResultDao,
    private val downloadCenter: ModelDownloadManager,
    val context: Context,
) : ViewModel() {
    /**
     * getValue throws if the download manager has no state for this type, so construction fails
     * rather than yielding a null flow.
     */
    val senseVoiceDownload = downloadCenter.states.getValue(ModelType.SENSEVOICE)
    val paraformerDownload = downloadCenter.states.getValue(ModelType.PARAFORMER)
    val dolphinDownload = downloadCenter.states.getValue(ModelType.DOLPHIN)

    /**
     * "zh" is shown until settings emit. WhileSubscribed(5000) keeps the upstream alive for 5 s
     * after the last collector leaves, so a rotation does not restart it.
     */
    private val language = settingsRepository.settingsFlow.map { it.language }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "zh")

    val engineSettingsState = settingsRepository.settingsFlow.map { it.recognizerConfig }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), RecognizerConfig()
    )

    /**
     * The key is mandatory and a missing one throws. An id of 0 or less means a note that has not
     * been inserted yet.
     */
    private var noteId: Long = savedStateHandle["noteId"] ?: error("Required value was null.")
    private val autoSummarize: Boolean = savedStateHandle["autoSummarize"] ?: false

    /**
     * Mirrors noteId so flows keyed on it follow the id assigned on first save.
     */
    private val noteIdState = MutableStateFlow(noteId)
    private var createdAt: Long = System.currentTimeMillis()
    private var pinned: Boolean = false
    val titleState = MutableStateFlow("")
    val contentState = MutableStateFlow("")
    val tagState = MutableStateFlow("")
    private val audioPathState = MutableStateFlow<String?>(null)
    val audioPath: StateFlow<String?> = audioPathState
    private val sourceState = MutableStateFlow("")
    val source: StateFlow<String> = sourceState
    /**
     * flatMapLatest drops the previous id's query when the id changes, e.g. from 0 to the inserted
     * id.
     */
    val todos = noteIdState.flatMapLatest { id -> todoItemDao.observeByNote(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    private val resultState = MutableStateFlow<String?>(null)
    val aiResultType: StateFlow<String?> = resultState
    private val aiStatusState = MutableStateFlow<AiUiState>(AiUiState.Idle)
    val aiState: StateFlow<AiUiState> = aiStatusState
    private val processingState = MutableStateFlow(false)
    val processing: StateFlow<Boolean> = processingState
    val primaryToggle = settingsRepository.settingsFlow.map { it.primaryToggle }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    private val suggestionsState = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = suggestionsState
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState
    val secondaryToggle = settingsRepository.settingsFlow.map { it.secondaryToggle }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // Saving is only allowed once the note has been loaded (or is new).
    private var loaded = false

    // Content present before live transcription started; transcript text is merged onto it.
    var basePrefix: String? = null
    var pendingTitle: String? = null
    private var refineJob: Job? = null

    init {
        // Existing notes load asynchronously and saves are ignored until that finishes. New notes
        // may save at once.
        if (noteId > 0) viewModelScope.launch { loadNote() } else loaded = true
        viewModelScope.launch { observeEngine() }
        viewModelScope.launch { observeDownloads() }
    }

    /**
     * Initializers and init blocks run in textual order. The second init collects this flow, so it
     * must stay above that block.
     */
    val fireRedDownload = downloadCenter.states.getValue(ModelType.FIRERED)
    /**
     * Read once synchronously here, then re-read on every FIRERED download state emission.
     */
    private val modelReadyState = MutableStateFlow(ModelStore.isRefineModelReady(context))
    val refineModelReady: StateFlow<Boolean> = modelReadyState
    private val refineStateFlow = MutableStateFlow<RefineState>(RefineState.Idle)
    val refineState: StateFlow<RefineState> = refineStateFlow

    init {
        viewModelScope.launch { observeModelReady() }
    }

    private suspend fun loadNote() {
        // If no note is found, the fields keep their defaults and loading still counts as
        // finished.
        noteRepository.getNoteById(noteId)?.let { note ->
            createdAt = note.createdAt
            pinned = note.pinned
            titleState.value = note.title
            contentState.value = note.content
            tagState.value = note.tags
            audioPathState.value = note.audioPath
            sourceState.value = note.source
        }
        loaded = true
    }

    private suspend fun observeEngine() {
    }

    private suspend fun observeDownloads() {
    }

    private suspend fun observeModelReady() {
        // The emitted value is ignored; readiness is re-read through ModelStore each time.
        fireRedDownload.collect {
            modelReadyState.value = ModelStore.isRefineModelReady(context)
        }
    }

    fun startRecognition() {
        // A non-null job blocks a second refine from starting.
        if (refineJob != null) return
        val path = audioPath.value
        if (path == null) {
            refineStateFlow.value = RefineState.Error("当前笔记没有录音文件")
            return
        }
        if (!ModelStore.isRefineModelReady(context)) {
            refineStateFlow.value = RefineState.Error("精修模型未下载")
            return
        }
        refineStateFlow.value = RefineState.Progress(0, 0, "")
        // Runs off the main thread, and the refined text replaces the whole content.
        refineJob = viewModelScope.launch(Dispatchers.Default) {
            contentState.value = ModelStore.refineAudio(context, path)
            refineStateFlow.value = RefineState.Idle
        }
    }

    fun cancelRecognition() {
        refineJob?.cancel()
        // Cleared after cancel so a new refine can start.
        refineJob = null
        refineStateFlow.value = RefineState.Idle
    }

    fun appendText(text: String) {
        if (text.isBlank()) return
        val current = contentState.value
        // Trailing whitespace is dropped before a single newline. "abc  \n" plus "def" gives
        // "abc\ndef".
        contentState.value = if (current.isNotBlank()) {
            current.trimEnd() + "\n" + text
        } else text
    }

    fun updateTranscript(text: String, isFinal: Boolean) {
        // Ignored unless live transcription set a prefix. Each partial re-merges onto the same
        // base instead of stacking.
        val base = basePrefix ?: return
        contentState.value = ModelStore.mergeTranscript(base, text)
        // Clearing the prefix makes later partials no-ops. A blank final result saves the note but
        // stores no transcript.
        if (isFinal) {
            basePrefix = null
            if (text.isNotBlank()) {
                viewModelScope.launch { saveAiResult(this@NoteEditViewModel, "transcript", text) }
            }
            viewModelScope.launch { saveNote() }
        }
    }

    fun startAiTask(taskId: String, model: String, process: suspend () -> String) {
        // Only one AI task runs at a time. Status returns to Idle only after the output is stored.
        if (aiStatusState.value is AiUiState.Running) return
        aiStatusState.value = AiUiState.Running(taskId)
        viewModelScope.launch {
            saveAiResult(this@NoteEditViewModel, model, process())
            aiStatusState.value = AiUiState.Idle
        }
    }

    fun selectedEngine(): ModelType {
        // Maps by enum position: 1 is Paraformer, 2 is Dolphin, anything else SenseVoice.
        // Reordering the enum changes the choice.
        return when (engineSettingsState.value.recognizerType.ordinal) {
            1 -> ModelType.PARAFORMER
            2 -> ModelType.DOLPHIN
            else -> ModelType.SENSEVOICE
        }
    }

    fun resetAiState() {
        aiStatusState.value = AiUiState.Idle
    }

    suspend fun saveNote() {
        // Before loading, the fields are still empty, so a save here would overwrite the stored
        // note.
        if (!loaded) return
        // Id 0 asks the repository to insert. createdAt is the loaded value, or the construction
        // time for new notes.
        val note = NoteEntity(
            id = if (noteId > 0) noteId else 0L,
            title = titleState.value.trim(),
            content = contentState.value,
            tags = tagState.value.trim(),
            pinned = pinned,
            audioPath = audioPathState.value,
            source = sourceState.value,
            createdAt = createdAt,
        )
        val savedId = noteRepository.saveNote(note)
        // The first save of a new note adopts the returned id, so later saves target the same row.
        if (noteId <= 0) {
            noteId = savedId
            noteIdState.value = savedId
        }
    }

    /**
     * If the note is not loaded yet, nothing is saved and the id may still be 0 or less.
     */
    suspend fun saveAndGetId(): Long {
        saveNote()
        return noteId
    }

    companion object {
        /**
         * The note is saved first so a new note has a real id before the result row references it.
         * resultState is set only after the write.
         */
        private suspend fun saveAiResult(
            viewModel: NoteEditViewModel,
            taskId: String,
            output: String,
        ) {
            viewModel.saveNote()
            viewModel.aiResultDao.upsertForType(
                AiResultEntity(
                    noteId = viewModel.noteId,
                    type = taskId,
                    content = output.trim(),
                )
            )
            viewModel.resultState.value = taskId
        }
    }
}
