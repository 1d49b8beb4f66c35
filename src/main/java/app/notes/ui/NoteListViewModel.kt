/*
 * Holds the note list screen's state and actions. At construction it reads the download state of
 * five models, starts or marks their downloads, and checks whether any of four models is missing.
 * Settings are mapped into flags for the login and model recommendations. Search text and search
 * mode drive notesFlow, which switches between a database search and local AI ranking, and
 * notesFlow's emissions clear loadingFlag. Imports pass one at a time through the processing gate:
 * importFile runs OCR and hands the text to startImport, recognizeAudio transcribes audio, and
 * cancelImport cancels importJob and reopens the gate.
 */
package app.notes.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.local.NoteRepository
import app.ui.lambdas.ContextFormatter
import app.ui.settings.ImportStatus
import app.data.model.AiSettings
import app.data.model.SettingsRepository
import app.ui.edit.OcrHelper
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelDownloadManager
import app.speech.ModelStore
import app.speech.ModelType
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** The list screen's callbacks are the view model's members. */
typealias NoteListCallbacks = NoteListViewModel

class NoteListViewModel(
    val repository: NoteRepository,
    val contextFormatter: ContextFormatter,
    val downloadCenter: ModelDownloadManager,
    val settingsRepository: SettingsRepository,
    val aiRepository: AiRepository,
    val context: Context,
) : ViewModel() {
    /**
     * Map.getValue throws when a key is absent, so construction needs all five model types present
     * in states.
     */
    val senseVoiceState: StateFlow<DownloadState> = downloadCenter.states.getValue(ModelType.SENSEVOICE)
    val fp32State: StateFlow<DownloadState> = downloadCenter.states.getValue(ModelType.FP32)
    val gtcrnState: StateFlow<DownloadState> = downloadCenter.states.getValue(ModelType.GTCRN)
    val dfn3State: StateFlow<DownloadState> = downloadCenter.states.getValue(ModelType.DFN3)
    val paraformerState: StateFlow<DownloadState> = downloadCenter.states.getValue(ModelType.PARAFORMER)

    companion object {
        // Companion fields are process-wide and shared by every instance, and @Volatile makes a
        // write on one thread visible to other threads. The dismiss methods below set these fields
        // to true.
        @JvmField @Volatile
        var modelsLoaded = false
        @JvmField @Volatile
        var modelsChecked = false

        /** Imports extracted text as a note (the list's import paths call it this way). */
        @JvmStatic
        fun startImport(viewModel: NoteListViewModel, fileName: String, text: String) =
            viewModel.startImport(fileName, text)
    }

    /**
     * WhileSubscribed(5000) keeps the settings mapping running for 5 seconds after the last
     * collector leaves. Until settings emit, the value is false.
     */
    val modelStatusFlow: StateFlow<Boolean> = settingsRepository.settingsFlow.map { it.modelStatus }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        false
    )

    val modelStatusFlow2: StateFlow<Boolean> = settingsRepository.settingsFlow.map { it.isPro }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * This is true only when both flags hold. For example, a relay token "abc" makes isPro true,
     * but with modelRecommendDismissed false the result is still false.
     */
    val modelStatusFlow3: StateFlow<Boolean> = settingsRepository.settingsFlow.map { it.isPro && it.modelStatus }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Starts true and is corrected once the check launched in the first init block runs.
     */
    val busy = AtomicBoolean(true)

    init {
        // GTCRN starts downloading only from NOT_DOWNLOADED, with the network up and the model not
        // ready, so a download in any other status is not restarted.
        if (downloadCenter.isNetworkAvailable() && !downloadCenter.isModelReady(ModelType.GTCRN)
            && downloadCenter.states.getValue(ModelType.GTCRN).value.status == DownloadStatus.NOT_DOWNLOADED) {
            downloadCenter.startDownload(ModelType.GTCRN)
        }

        val sv = downloadCenter.states.getValue(ModelType.SENSEVOICE)
        // The order of branches matters. A model already on disk is marked DOWNLOADED without a
        // download, a download starts only when the network is available, and otherwise the state
        // shows WAITING_WIFI.
        when {
            // statuses with ordinals 1 to 3 are left unchanged
            sv.value.status.ordinal in 1..3 -> {}
            downloadCenter.isModelReady(ModelType.SENSEVOICE) -> {
                sv.value = DownloadState(DownloadStatus.DOWNLOADED)
            }
            downloadCenter.isNetworkAvailable() -> {
                downloadCenter.startDownload(ModelType.SENSEVOICE)
            }
            else -> {
                sv.value = DownloadState(DownloadStatus.WAITING_WIFI)
            }
        }
        downloadCenter.refreshState(ModelType.FP32)
        downloadCenter.refreshState(ModelType.GTCRN)
        downloadCenter.refreshState(ModelType.DFN3)
        downloadCenter.refreshState(ModelType.PARAFORMER)

        viewModelScope.launch(Dispatchers.IO) {
            settingsRepository.ensureModelDefaults()
        }
        // ModelAvailabilityCoroutine: the model recommendation is worth showing while any of the
        // four models is missing.
        viewModelScope.launch {
            busy.set(!downloadCenter.isModelReady(ModelType.FP32) || !downloadCenter.isModelReady(ModelType.GTCRN) ||
                !downloadCenter.isModelReady(ModelType.DFN3) || !downloadCenter.isModelReady(ModelType.PARAFORMER))
        }
    }

    val searchQuery = MutableStateFlow("")
    val searchQueryFlow: StateFlow<String> = searchQuery

    val loadingFlag = MutableStateFlow(true)
    val loadingFlagFlow: StateFlow<Boolean> = loadingFlag

    val viewMode = MutableStateFlow(SearchMode.NORMAL)
    val viewModeFlow: StateFlow<SearchMode> = viewMode

    /**
     * combine re-emits when either the query or the mode changes, and flatMapLatest cancels the
     * previous inner flow, so only the latest search keeps observing. For example, AI mode with
     * query "  " counts as blank and uses the database search with that query.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val notesFlow: StateFlow<List<NoteEntity>> = combine(searchQueryFlow, viewModeFlow) { query, mode -> query to mode }
        .flatMapLatest { (query, mode) ->
            // AI mode ranks all notes locally by relevance to the query; otherwise the database
            // searches.
            if (mode == SearchMode.AI && !query.isBlank()) {
                repository.observeNotes("").map { contextFormatter.format(query, it, Int.MAX_VALUE) }
            } else {
                repository.observeNotes(query)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * This block must stay below notesFlow, because initializers and init blocks run in source
     * order and earlier code would see notesFlow unset. Nothing shown sets loadingFlag back to
     * true.
     */
    init {
        viewModelScope.launch {
            notesFlow.collect { loadingFlag.value = false }
        }
    }

    /**
     * With no replay, a note emitted while nobody collects is dropped. The one-slot buffer lets a
     * single emit go through without waiting on a slow collector.
     */
    val events = MutableSharedFlow<NoteEntity>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<NoteEntity> = events.asSharedFlow()

    val processing = MutableStateFlow(false)
    val processingFlow: StateFlow<Boolean> = processing
    val parseState = MutableStateFlow<ImportStatus?>(null)
    val parseStateFlow: StateFlow<ImportStatus?> = parseState
    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageFlow: StateFlow<String?> = errorMessage
    val pendingNote = MutableStateFlow<NoteEntity?>(null)
    val pendingNoteFlow: StateFlow<NoteEntity?> = pendingNote

    /**
     * Holds the latest import or transcription coroutine, so cancelImport can stop it.
     */
    var importJob: Job? = null
    val appContext: Context get() = context

    /**
     * processing acts as a one-at-a-time gate: a call made while an OCR, import or transcription
     * is running returns at once.
     */
    fun importFile(mime: String?, contentUri: Uri) {
        if (processing.value) return
        processing.value = true

        try {
            OcrHelper.recognizeText(context, contentUri, { ocrText ->
                processing.value = false
                startImport(mime, ocrText)
            }, {
                processing.value = false
                errorMessage.value = ("该格式暂不支持或文件已损坏\n" +
                        "请联系作者：support@notes.example")
            })
        } catch (e: Exception) {
            processing.value = false
            errorMessage.value = ("该格式暂不支持或文件已损坏\n" +
                    "请联系作者：support@notes.example")
        }
    }

    fun recognizeAudio(mime: String?, contentUri: Uri) {
        if (processing.value) return
        // The model check comes before processing is set, so a missing model leaves the gate open
        // and only sets errorMessage.
        if (!ModelStore.isSenseVoiceReady(context)) {
            errorMessage.value = "识别模型未下载，请先到设置页「模型下载管理」下载"
            return
        }
        processing.value = true
        importJob = viewModelScope.launch {
            transcribeAudioToNote(contentUri, mime.orEmpty())
        }
    }

    /**
     * The title is source up to its last dot, so "report.final.pdf" gives "report.final" and
     * "memo" stays "memo". The returned copy carries the id that repository.insert gave back.
     */
    suspend fun insertNote(source: String, rawText: String, type: String): NoteEntity {
        val entity = NoteEntity(
            title = source.substringBeforeLast('.'),
            content = rawText.trim(),
            folder = type
        )
        return entity.copy(id = repository.insert(entity))
    }

    fun startImport(mime: String?, text: String) {
        if (processing.value) return
        processing.value = true
        // PARSING is set synchronously, before the job is scheduled. The folder literal passed
        // below is the same one that clearImported targets.
        parseState.value = ImportStatus.PARSING
        importJob = viewModelScope.launch {
            ImportFileJob(this@NoteListViewModel, text, mime.orEmpty(), "导入").run()
        }
    }

    fun saveNote(note: NoteEntity) {
        viewModelScope.launch {
            repository.insert(note)
        }
    }

    fun onQueryChange(query: String) {
        searchQuery.value = query
    }

    fun toggleSearchMode() {
        // Any change of viewMode makes notesFlow run its search again with the current query.
        viewMode.value = if (viewMode.value == SearchMode.NORMAL) SearchMode.AI else SearchMode.NORMAL
    }

    suspend fun togglePin(note: NoteEntity) = TogglePinJob(this, note).run()

    /** Moves the note to the recycle bin; the screen's undo bar hears of it through eventsFlow. */
    fun deleteNote(note: NoteEntity) {
        viewModelScope.launch { SaveNoteEntityAction(this@NoteListViewModel, note).execute() }
    }

    fun undoDelete(note: NoteEntity) {
        viewModelScope.launch { saveNoteAction(this@NoteListViewModel, note) }
    }

    fun renameNote(note: NoteEntity, title: String) {
        viewModelScope.launch { RenameNoteAction(this@NoteListViewModel, note, title) }
    }

    fun confirmPrefetchDownload() = downloadCenter.startDownload(ModelType.SENSEVOICE)

    fun startModelDownload(type: ModelType) = downloadCenter.startDownload(type)

    fun cancelModelDownload(type: ModelType) = downloadCenter.cancelDownload(type)

    fun dismissLoginRecommend() {
        // The flag is set before the coroutine launches, so it already reads true before
        // refreshNotes runs.
        modelsChecked = true
        viewModelScope.launch { refreshNotes(this@NoteListViewModel) }
    }

    fun dismissModelRecommend() {
        modelsLoaded = true
        viewModelScope.launch { loadSettings() }
    }

    /** Soft-deletes the notes of folder "导入" and reports how many went to the recycle bin. */
    fun clearImported(onDone: (Int) -> Unit) {
        viewModelScope.launch { ImportFolderAction(this@NoteListViewModel, onDone).execute() }
    }

    /** Stops a running import (the busy bar's cancel). */
    fun cancelImport() {
        // Nulling the job and clearing processing reopens the import gate for the next call.
        importJob?.cancel()
        importJob = null
        processing.value = false
    }
}

/** The model recommendation was dismissed (saved). */
private val AiSettings.modelStatus: Boolean get() = modelRecommendDismissed

/** The login recommendation was dismissed (saved), or the user is signed in (a relay token stored). */
private val AiSettings.isPro: Boolean get() = loginRecommendDismissed || relayToken.isNotBlank()
