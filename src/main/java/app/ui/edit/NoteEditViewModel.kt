package app.ui.edit

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.ai.AiTemplate
import com.example.ainote.data.local.AiResultDao
import com.example.ainote.data.local.AiResultEntity
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.TodoItemDao
import app.data.model.SettingsRepository
import app.speech.ModelStore
import app.speech.ModelDownloadManager
import app.speech.ModelType
import app.speech.RecognizerConfig
import app.speech.RecognizerType
import app.data.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class NoteEditViewModel(
    savedStateHandle: SavedStateHandle,
    val noteRepository: NoteRepository,
    val aiRepository: AiRepository,
    val settingsRepository: SettingsRepository,
    val todoItemDao: TodoItemDao,
    val aiResultDao: AiResultDao,
    val downloadCenter: ModelDownloadManager,
    val context: Context,
) : ViewModel() {
    /**
     * getValue throws at construction if the download manager has no entry for the type.
     */
    val senseVoiceDownload = downloadCenter.states.getValue(ModelType.SENSEVOICE)
    val paraformerDownload = downloadCenter.states.getValue(ModelType.PARAFORMER)
    val dolphinDownload = downloadCenter.states.getValue(ModelType.DOLPHIN)

    /**
     * Stays "zh" until the settings flow emits its first value.
     */
    private val language = settingsRepository.settingsFlow.map { it.speechLanguage }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "zh")

    /**
     * Denoise mode is matched by name, ignoring case, and falls back to SMART. The engine name is
     * compared after removing underscores, so "sensevoice" matches SENSE_VOICE, and an unknown
     * name also gives SENSE_VOICE.
     */
    val engineSettingsState = settingsRepository.settingsFlow.map { s -> RecognizerConfig(useFp32 = s.fp32ModelEnabled, denoiseMode = app.speech.DenoiseMode.entries.firstOrNull { it.name.equals(s.denoiseMode, true) } ?: app.speech.DenoiseMode.SMART, recognizerType = RecognizerType.entries.firstOrNull { it.name.replace("_", "").equals(s.recognitionEngine, true) } ?: RecognizerType.SENSE_VOICE) }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), RecognizerConfig()
    )

    /**
     * A missing "noteId" argument throws IllegalStateException. The setter is private because only
     * `saveNote` replaces the id.
     */
    var noteId: Long = savedStateHandle["noteId"] ?: error("Required value was null.")
        private set
    val autoSummarize: Boolean = savedStateHandle["autoSummarize"] ?: false

    /**
     * Kept separately from `noteId` so the flows derived from it react when the first save assigns
     * an id.
     */
    private val noteIdState = MutableStateFlow(noteId)
    internal var createdAt: Long = System.currentTimeMillis()
    internal var pinned: Boolean = false
    val titleState = MutableStateFlow("")
    val contentState = MutableStateFlow("")
    val tagState = MutableStateFlow("")
    val audioPathState = MutableStateFlow<String?>(null)
    val audioPath: StateFlow<String?> = audioPathState
    /** The note's summary (NoteEntity.summary). */
    val sourceState = MutableStateFlow("")
    val source: StateFlow<String> = sourceState
    val todos = noteIdState.flatMapLatest { id -> todoItemDao.observeByNote(id) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val resultState = MutableStateFlow<String?>(null)
    val aiResultType: StateFlow<String?> = resultState
    val aiStatusState = MutableStateFlow<AiUiState>(AiUiState.Idle)
    val aiState: StateFlow<AiUiState> = aiStatusState
    val processingState = MutableStateFlow(false)
    val processing: StateFlow<Boolean> = processingState
    val primaryToggle = settingsRepository.settingsFlow.map { it.cloudTranscribeEnabled }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val outlineState = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = outlineState
    val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState
    val secondaryToggle = settingsRepository.settingsFlow.map { it.autoPunctuate }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // Saving is only allowed once the note has been loaded (or is new).
    private var loaded = false
    var isNewNote = false

    // Content present before live transcription started; transcript text is merged onto it.
    var basePrefix: String? = null
    var pendingTitle: String? = null
    @JvmField
    var pendingBaseText: String? = null
    internal var refineJob: Job? = null

    /**
     * A note with no positive id is new, so it is marked loaded at once and can be saved
     * immediately. The other coroutines live for the view model's scope.
     */
    init {
        if (noteId > 0) viewModelScope.launch { loadNote(this@NoteEditViewModel); loaded = true } else loaded = true
        viewModelScope.launch { timeoutSuspend(this@NoteEditViewModel) }
        viewModelScope.launch { TagSearchWithTimeout(this@NoteEditViewModel)(this) }
        viewModelScope.launch { observeEngine() }
        viewModelScope.launch { observeDownloads() }
    }

    val fireRedDownload = downloadCenter.states.getValue(ModelType.FIRERED)
    /**
     * Readiness is read once here and then refreshed by `observeModelReady`.
     */
    val modelReadyState = MutableStateFlow(ModelStore.isFireRedReady(context))
    val refineModelReady: StateFlow<Boolean> = modelReadyState
    val refineState = MutableStateFlow<UiEventMarker>(Idle)

    /**
     * Placed after `fireRedDownload` and `modelReadyState`, since initializers run in textual
     * order and the collector reads both.
     */
    init {
        viewModelScope.launch { observeModelReady() }
    }

    /**
     * If the note is not found, the defaults stay in place but saving is still unlocked.
     */
    private suspend fun loadNote() {
        noteRepository.getNoteById(noteId)?.let { note ->
            createdAt = note.createdAt
            pinned = note.isPinned
            titleState.value = note.title
            contentState.value = note.content
            tagState.value = note.folder
            audioPathState.value = note.audioPath
            sourceState.value = note.summary
        }
        loaded = true
    }

    private suspend fun observeEngine() {
    }

    private suspend fun observeDownloads() {
    }

    private suspend fun observeModelReady() {
        // Each download state emission triggers a fresh check of the stored model rather than
        // reading the emitted value.
        fireRedDownload.collect {
            modelReadyState.value = ModelStore.isFireRedReady(context)
        }
    }

    /**
     * Does nothing while a refinement job exists. A missing recording or model is reported through
     * `refineState` without starting a job.
     */
    fun startRecognition() {
        if (refineJob != null) return
        val path = audioPath.value
        if (path == null) {
            refineState.value = Error("当前笔记没有录音文件")
            return
        }
        if (!ModelStore.isFireRedReady(context)) {
            refineState.value = Error("精修模型未下载")
            return
        }
        refineState.value = RunningProgress(0, 0, "")
        // Runs off the main thread; the refined text is stored as the firered_refine result.
        refineJob = viewModelScope.launch(Dispatchers.Default) {
            refineRecording(path)
        }
    }

    /**
     * Clearing the job reference lets `startRecognition` run again.
     */
    fun cancelRecognition() {
        refineJob?.cancel()
        refineJob = null
        refineState.value = Idle
    }

    /**
     * Blank input is ignored. Trailing whitespace is trimmed before the newline, so "abc \n" plus
     * "x" gives "abc\nx", and empty content gives just "x".
     */
    fun appendText(text: String) {
        if (text.isBlank()) return
        val current = contentState.value
        contentState.value = if (current.isNotBlank()) {
            current.trimEnd() + "\n" + text
        } else text
    }

    /**
     * Ignored unless live transcription set `basePrefix`. Each partial result rebuilds the content
     * from the base instead of appending, so partials do not pile up. After the final result,
     * `basePrefix` is cleared, so later callbacks change nothing.
     */
    fun updateTranscript(text: String, isFinal: Boolean) {
        val base = basePrefix ?: return
        contentState.value = ModelStore.joinText(base, text)
        if (isFinal) {
            basePrefix = null
            viewModelScope.launch {
                if (text.isNotBlank()) saveAiResult("transcript", text)
                saveNote()
            }
            if (text.isNotBlank()) {
                // With auto punctuation on, the merged text is punctuated unless edited meanwhile.
                viewModelScope.launch { PunctuateNoteSuspendLambda(this@NoteEditViewModel, text, base)(this) }
            }
        }
    }

    fun startAiTask(taskId: String, model: String, process: suspend () -> String) {
        // Only one AI task runs at a time. runAiAction stores the output, then sets Success or
        // Error.
        if (aiStatusState.value is LoadingState) return
        aiStatusState.value = LoadingState(taskId)
        runAiAction(model, process)
    }

    /**
     * Maps by enum position: ordinal 1 gives PARAFORMER, 2 gives DOLPHIN, and any other position
     * gives SENSEVOICE.
     */
    fun selectedEngine(): ModelType {
        return when (engineSettingsState.value.recognizerType.ordinal) {
            1 -> ModelType.PARAFORMER
            2 -> ModelType.DOLPHIN
            else -> ModelType.SENSEVOICE
        }
    }

    fun resetAiState() {
        aiStatusState.value = AiUiState.Idle
    }

    /**
     * Id 0 lets the repository assign one for a new note. Title and folder are trimmed, but the
     * content is stored as it is.
     */
    suspend fun saveNote() {
        if (!loaded) return
        val note = NoteEntity(
            id = if (noteId > 0) noteId else 0L,
            title = titleState.value.trim(),
            content = contentState.value,
            folder = tagState.value.trim(),
            isPinned = pinned,
            audioPath = audioPathState.value,
            summary = sourceState.value,
            createdAt = createdAt,
        )
        val savedId = noteRepository.saveNote(note)
        if (noteId <= 0) {
            noteId = savedId
            noteIdState.value = savedId
        }
    }

    /**
     * Before loading finishes, `saveNote` returns early and the id comes back unchanged.
     */
    suspend fun saveAndGetId(): Long {
        saveNote()
        return noteId
    }

    suspend fun ensureNoteId(): Long = saveAndGetId()

    suspend fun saveAiResult(
        taskId: String,
        output: String,
    ) {
        // Saving first gives a new note a positive id before the result row refers to it.
        saveNote()
        aiResultDao.upsertForType(
            AiResultEntity(
                noteId = noteId,
                type = taskId,
                content = output.trim(),
            )
        )
        // Records the type of the result saved last; the stored content is the trimmed output.
        resultState.value = taskId
    }

    /** Saved AI results of this note; follows the id adopted on the first save. */
    val noteFlow: Flow<List<AiResultEntity>> = noteIdState.flatMapLatest { id ->
        if (id > 0) aiResultDao.observeForNote(id) else flowOf(emptyList())
    }

    val appContext: Context get() = context
    val content: StateFlow<String> get() = contentState
    val _showHint = MutableStateFlow(false)

    fun updateTitle(text: String) { titleState.value = text }

    fun updateContent(text: String) { contentState.value = text }

    fun replaceContentWith(text: String) { contentState.value = text }

    fun appendToContent(text: String) = appendText(text)

    /** Appends the todos as unchecked task lines, e.g. ["a", "b"] gives "- [ ] a\n- [ ] b". */
    fun appendTodosMarkdown(items: List<String>) {
        if (items.isNotEmpty()) appendToContent(items.joinToString("\n") { "- [ ] $it" })
    }

    /** Saves the todos to the todo table, for this note. */
    fun saveTodosToCenter(items: List<String>) {
        if (items.isNotEmpty()) viewModelScope.launch { InsertTodoItems(this@NoteEditViewModel, items)() }
    }

    /** Tags are kept comma-separated in the note's folder field. */
    fun addTag(name: String) {
        // Splits on commas, trims and drops empty entries. A duplicate is not re-added, so "a, b"
        // plus "c" gives "a, b, c" while adding "b" changes nothing. The name always leaves the
        // suggestion list.
        val tags = tagState.value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (name !in tags) tagState.value = (tags + name).joinToString(", ")
        outlineState.value = outlineState.value - name
    }

    /**
     * Iterates the list read at the start, so `addTag` replacing `outlineState` does not disturb
     * the loop.
     */
    fun acceptAllSuggestedTags() = outlineState.value.forEach { addTag(it) }

    fun runAiSummary() = startAiTask("AI 摘要", "summary") { aiRepository.summarize(contentState.value) }

    fun runAiPolish() = startAiTask("AI 润色", "polish") { polishText() }

    /**
     * Uses the same single-task guard as `startAiTask`, but hands the work to `ExtractTodosAction`
     * instead of `runAiAction`.
     */
    fun runExtractTodos() {
        if (aiStatusState.value is LoadingState) return
        aiStatusState.value = LoadingState("提取待办")
        viewModelScope.launch { ExtractTodosAction(this@NoteEditViewModel)() }
    }

    fun runMindMap() = startAiTask("思维导图", "mindmap") { GenerateMindmapAction(this)() }

    /**
     * The template label serves as both the task id and the model argument.
     */
    fun applyTemplate(template: AiTemplate) = startAiTask(template.label, template.label) { summarizeTemplateSuspend(this, template) }

    fun transcribeWithCloud() {
        // Without a recording path nothing starts and the AI state stays unchanged.
        audioPathState.value?.let { path -> startAiTask("云端转写", "transcribe") { transcribeAudioSuspend(this, path) } }
    }

    fun refineOffline() = startRecognition()

    /** Saves the note and returns its id for the knowledge tree route. */
    suspend fun generateKnowledgeTree(): Long = ensureNoteId()

    fun dismissAiResult() = resetAiState()

    /**
     * The engine is taken from the current settings at call time.
     */
    fun startModelDownload() = downloadCenter.startDownload(selectedEngine())

    fun cancelModelDownload() = downloadCenter.cancelDownload(selectedEngine())

    fun startFireRedDownload() = downloadCenter.startDownload(ModelType.FIRERED)

    fun cancelFireRedDownload() = downloadCenter.cancelDownload(ModelType.FIRERED)
}
