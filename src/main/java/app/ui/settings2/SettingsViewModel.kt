package app.ui.settings2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.AiSettings
import app.data.model.SettingsRepository
import app.speech.ModelDownloadCenter
import app.speech.ModelStore
import app.speech.ModelType
import app.webdav.WebDavSync
import com.example.ainote.data.ai.AiRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the editable in-memory settings copy, model download and installed flags, and busy flags
 * for the settings screen. Setters change only that copy; saveSettings or the per-field update
 * calls write it to the repository.
 */
class SettingsViewModel(
    private val settingsRepository: SettingsRepository,
    private val aiRepository: AiRepository,
    private val webDavSync: WebDavSync,
    private val downloadCenter: ModelDownloadCenter,
    private val context: Context
) : ViewModel() {

    /**
     * Defaults shown until the repository emits. The arguments are positional, so their order must
     * match the AiSettings constructor.
     */
    private val _settingsState = MutableStateFlow(
        AiSettings(
            "", "https://api.openai.com", "gpt-4o-mini", true, "zh", false, "",
            "https://api.siliconflow.cn", "FunAudioLLM/SenseVoiceSmall", true, false, false, false, "", "", false,
            false, false, false, false, "", false, false, false, "smart", true, false, "sensevoice", "", "dark", "",
            "", "", "AINote", false, "20:00"
        )
    )
    val settingsState = _settingsState

    private val _isSaving = MutableStateFlow(false)
    val isSaving = _isSaving

    private val _isTesting = MutableStateFlow(false)
    val isTesting = _isTesting

    private val _asrStatus = MutableStateFlow<OperationResult>(Idle)
    val asrStatus = _asrStatus

    /**
     * Re-read from disk on each settings emission, not on download progress. It starts as false
     * and keeps its upstream for 5 s after the last subscriber leaves.
     */
    val isModelReady = settingsRepository.settingsFlow
        .map { settings -> ModelStore.isParaformerReady(context) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val isModelDownloading = settingsRepository.settingsFlow
        .map { "" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    // ── DownloadContent model data ──
    private val _downloadPendingCycle = MutableStateFlow<Set<ModelType>?>(null)
    val downloadPendingCycle = _downloadPendingCycle

    private val _downloadMessage = MutableStateFlow<String?>(null)
    val downloadMessage = _downloadMessage

    init {
        // Reads only the first emission, waiting at most 3 s. If nothing arrives in that time, the
        // WebDAV fields keep their defaults. The collector below also writes these fields, so
        // whichever write lands last wins.
        viewModelScope.launch {
            // One-shot collection with timeout guard — stops after first emission
            val initialSettings = withTimeoutOrNull(3_000) {
                settingsRepository.settingsFlow.first()
            }
            if (initialSettings == null) {
                // Timeout or no data — use defaults
                return@launch
            }
            _settingsState.value = _settingsState.value.copy(
                webdavUrl = initialSettings.webdavUrl,
                webdavUsername = initialSettings.webdavUsername,
                webdavPassword = initialSettings.webdavPassword,
                webdavConfigured = initialSettings.webdavConfigured
            )
        }

        // Copies every listed field on each repository emission, so any unsaved edit to one of
        // these fields is overwritten when the repository emits again.
        viewModelScope.launch {
            settingsRepository.settingsFlow.collect { settings ->
                _settingsState.value = _settingsState.value.copy(
                    apiKey = settings.apiKey,
                    baseUrl = settings.baseUrl,
                    model = settings.model,
                    hasApiKey = settings.hasApiKey,
                    speechLanguage = settings.speechLanguage,
                    speechVocabulary = settings.speechVocabulary,
                    asrBaseUrl = settings.asrBaseUrl,
                    asrModel = settings.asrModel,
                    asrEnabled = settings.asrEnabled,
                    aiOrganizeEnabled = settings.aiOrganizeEnabled,
                    aiOrganizePrompt = settings.aiOrganizePrompt,
                    titleGenerationPrompt = settings.titleGenerationPrompt,
                    aiTimeCalibrationEnabled = settings.aiTimeCalibrationEnabled,
                    aiTimeCalibrationPrompt = settings.aiTimeCalibrationPrompt,
                    aiSummaryPrompt = settings.aiSummaryPrompt,
                    aiTranscriptionEnabled = settings.aiTranscriptionEnabled,
                    webdavUrl = settings.webdavUrl,
                    webdavUsername = settings.webdavUsername,
                    webdavPassword = settings.webdavPassword,
                    webdavConfigured = settings.webdavConfigured,
                    autoSyncEnabled = settings.autoSyncEnabled,
                    autoSyncOnChange = settings.autoSyncOnChange,
                    autoSyncOnAppOpen = settings.autoSyncOnAppOpen,
                    denoiseEnabled = settings.denoiseEnabled,
                    denoiseMode = settings.denoiseMode,
                    transcriptProcessingEnabled = settings.transcriptProcessingEnabled,
                    remindersEnabled = settings.remindersEnabled,
                    recognitionEngine = settings.recognitionEngine,
                    theme = settings.theme,
                    globalTranscriptPrompt = settings.globalTranscriptPrompt,
                    calendarSavePath = settings.calendarSavePath,
                    calendarContextPath = settings.calendarContextPath,
                    calendarAccountsPath = settings.calendarAccountsPath,
                    calendarName = settings.calendarName,
                    reminderEnabled = settings.reminderEnabled,
                    reminderTime = settings.reminderTime
                )
            }
        }
    }

    // 状态快照
    val fp32Model      = downloadCenter.states.getValue(ModelType.FP32)
    /**
     * Map.getValue throws if a type has no entry, so construction fails unless
     * downloadCenter.states holds every type read here.
     */
    val gtcrnModel     = downloadCenter.states.getValue(ModelType.GTCRN)
    val dfn3Model      = downloadCenter.states.getValue(ModelType.DFN3)
    val paraformerModel = downloadCenter.states.getValue(ModelType.PARAFORMER)
    val fireredModel   = downloadCenter.states.getValue(ModelType.FIRERED)
    val meetsumModel   = downloadCenter.states.getValue(ModelType.MEETSUM)
    val punctModel     = downloadCenter.states.getValue(ModelType.PUNC)
    val dolphinModel   = downloadCenter.states.getValue(ModelType.DOLPHIN)
    val senseVoiceModel = downloadCenter.states.getValue(ModelType.SENSEVOICE)
    val diarizationModel = downloadCenter.states.getValue(ModelType.DIARIZATION)

    // ── Installed booleans（同时从磁盘读取 + 下载完成时刷新）─
    val senseVoiceInstalled = MutableStateFlow(ModelStore.isSenseVoiceModelReady(context))
    /**
     * These hold the disk state at construction. The collectors in the next init block re-read
     * disk whenever the paired download state emits.
     */
    val funAsrInstalled     = MutableStateFlow(ModelStore.isGtcrnReady(context))
    val dfn3Installed       = MutableStateFlow(ModelStore.isDpdfnetReady(context))
    val gtcrnInstalled      = MutableStateFlow(ModelStore.isSenseVoiceReady(context))
    val paraformerInstalled = MutableStateFlow(ModelStore.isParaformerReady(context))
    val fireredInstalled    = MutableStateFlow(ModelStore.isFireRedReady(context))
    val punctInstalled      = MutableStateFlow(ModelStore.isPunctReady(context))
    val meetsumInstalled    = MutableStateFlow(downloadCenter.isModelReady(ModelType.MEETSUM))
    val diarizationInstalled = MutableStateFlow(ModelStore.isDiarizationReady(context))
    val dolphinInstalled    = MutableStateFlow(ModelStore.isDolphinReady(context))

    // ── 错误消息 StateFlow ──
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage

    /**
     * Asks the download center to refresh every ModelType before collecting. Each collector then
     * checks disk on every emission instead of reading the installed flag from the state value.
     */
    init {
        // 初始化时从磁盘同步模型状态
        ModelType.entries.forEach { type ->
            downloadCenter.refreshState(type)
        }
        // 持续监听各模型的下载状态变化，并刷新磁盘状态
        viewModelScope.launch {
            fp32Model.collect { senseVoiceInstalled.value = ModelStore.isSenseVoiceModelReady(context) }
        }
        viewModelScope.launch {
            gtcrnModel.collect { gtcrnInstalled.value = ModelStore.isSenseVoiceReady(context) }
        }
        viewModelScope.launch {
            dfn3Model.collect { dfn3Installed.value = ModelStore.isDpdfnetReady(context) }
        }
        viewModelScope.launch {
            paraformerModel.collect { paraformerInstalled.value = ModelStore.isParaformerReady(context) }
        }
        viewModelScope.launch {
            fireredModel.collect { fireredInstalled.value = ModelStore.isFireRedReady(context) }
        }
        viewModelScope.launch {
            meetsumModel.collect { meetsumInstalled.value = downloadCenter.isModelReady(ModelType.MEETSUM) }
        }
        viewModelScope.launch {
            punctModel.collect { punctInstalled.value = ModelStore.isPunctReady(context) }
        }
        viewModelScope.launch {
            dolphinModel.collect { dolphinInstalled.value = ModelStore.isDolphinReady(context) }
        }
        viewModelScope.launch {
            senseVoiceModel.collect { funAsrInstalled.value = ModelStore.isGtcrnReady(context) }
        }
        viewModelScope.launch {
            diarizationModel.collect { diarizationInstalled.value = ModelStore.isDiarizationReady(context) }
        }
    }

    private val _operationResult = MutableStateFlow<OperationResult?>(null)
    val operationResult = _operationResult

    // ── 重操作守卫 ──
    private val _isBusy = MutableStateFlow(false)
    val isBusy = _isBusy

    fun downloadModel(type: ModelType) {
        downloadCenter.download(type)
    }

    fun deleteModel(type: ModelType) {
        downloadCenter.delete(type)
    }

    /**
     * Deletes in list order. A duplicate type is deleted twice, and an empty list does nothing.
     */
    fun deleteModels(types: List<ModelType>) {
        for (type in types) {
            downloadCenter.delete(type)
        }
    }

    /**
     * A previous connection-test result no longer matches the edited value, so it is cleared.
     */
    fun setApiKey(value: String) {
        _settingsState.value = _settingsState.value.copy(apiKey = value)
        resetAsrStatus()
    }

    fun setBaseUrl(value: String) {
        _settingsState.value = _settingsState.value.copy(baseUrl = value)
        resetAsrStatus()
    }

    fun setModelName(value: String) {
        _settingsState.value = _settingsState.value.copy(model = value)
        resetAsrStatus()
    }

    /**
     * Persists the whole in-memory copy, including edits that no per-field update call has written
     * yet.
     */
    fun saveSettings() {
        viewModelScope.launch {
            _isSaving.value = true
            settingsRepository.saveSettings(_settingsState.value)
            _isSaving.value = false
        }
    }

    fun testWebDavConnection() {
        viewModelScope.launch {
            _isTesting.value = true
            webDavSync.testConnection()
            _isTesting.value = false
        }
    }

    /**
     * Loading is left untouched because startLoading only guards on Loading. Resetting it to Idle
     * would let a second test start while the first is still running.
     */
    private fun resetAsrStatus() {
        if (_asrStatus.value !is Loading) {
            _asrStatus.value = Idle
        }
    }

    /**
     * "off" needs no model, "extreme" needs the Dpdfnet model, and any other level needs Gtcrn. If
     * the model is missing, only errorMessage is set; the mode stays unchanged both in memory and
     * in storage.
     */
    fun selectDenoiseLevel(level: String) {
        val state = _settingsState.value
        val modelReady = when (level) {
            "off" -> true
            "extreme" -> ModelStore.isDpdfnetReady(context)
            else -> ModelStore.isGtcrnReady(context)
        }
        if (!modelReady) {
            _errorMessage.value = "请先在「模型下载管理」中下载对应降噪模型"
            return
        }
        _settingsState.value = state.copy(denoiseMode = level)
        viewModelScope.launch {
            settingsRepository.updateDenoiseMode(level)
        }
    }

    /**
     * Only "paraformer" and "dolphin" are checked. Any other engine string is stored without a
     * model check.
     */
    fun selectAsrModel(engine: String) {
        if (engine == "paraformer" && !ModelStore.isParaformerReady(context)) {
            _errorMessage.value = "请先在「模型下载管理」中下载 Paraformer 中文识别模型"
            return
        }
        if (engine == "dolphin" && !ModelStore.isDolphinReady(context)) {
            _errorMessage.value = "请先在「模型下载管理」中下载 Dolphin 方言识别模型"
            return
        }
        _settingsState.value = _settingsState.value.copy(
            recognitionEngine = engine
        )
        viewModelScope.launch {
            settingsRepository.updateRecognitionEngine(engine)
        }
    }

    fun setLanguage(lang: String) {
        _settingsState.value = _settingsState.value.copy(
            theme = lang
        )
        viewModelScope.launch {
            settingsRepository.updateTheme(lang)
        }
    }

    /**
     * The guard allows at most one test at a time. The test uses the current in-memory settings,
     * including unsaved edits, and its returned result replaces Loading.
     */
    fun startLoading() {
        if (_asrStatus.value is Loading) return
        _asrStatus.value = Loading
        viewModelScope.launch {
            _asrStatus.value = aiRepository.testConnection(_settingsState.value)
        }
    }
}
