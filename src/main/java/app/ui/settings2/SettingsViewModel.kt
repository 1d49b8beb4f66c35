/*
 * Holds the settings screen's state as StateFlows and turns UI events into repository writes,
 * model downloads and connection tests. An in-memory AiSettings copy starts from hard-coded
 * defaults and is replaced on every repository emission. The setters change that copy, and many of
 * them then write the whole copy back through update and saveSettings. Download-state flows from
 * the download manager drive collectors that recheck the disk and refresh the per-model installed
 * flags. The Loading check and the busy flag let only one ASR test and one WebDAV operation run at
 * a time.
 */
package app.ui.settings2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.AiSettings
import app.data.model.SettingsRepository
import app.speech.ModelDownloadManager
import app.speech.ModelStore
import app.speech.ModelType
import app.webdav.WebDavClient
import app.webdav.testConnection
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.ai.RelayQuota
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SettingsViewModel(
    val settingsRepository: SettingsRepository,
    val aiRepository: AiRepository,
    val webDavSync: WebDavClient,
    val downloadCenter: ModelDownloadManager,
    val context: Context
) : ViewModel() {

    /**
     * Starts from positional defaults so the flow always holds a value. Every later change
     * replaces the whole object through copy instead of mutating it.
     */
    internal val _settingsState = MutableStateFlow(
        AiSettings(
            "", "https://api.openai.com", "gpt-4o-mini", true, "zh", false, "",
            "https://api.siliconflow.cn", "FunAudioLLM/SenseVoiceSmall", true, false, false, false, "", "", false,
            false, false, false, false, "", false, false, false, "smart", true, false, "sensevoice", "", "dark", "",
            "", "", "AINote", false, "20:00"
        )
    )
    /**
     * This exposes the same MutableStateFlow object, not a read-only view, so a write through
     * either name changes the same state.
     */
    val settingsState = _settingsState

    /** False until the repository's first emission; the pages show the shimmer until then. */
    val settingsLoaded = MutableStateFlow(false)

    internal val _isSaving = MutableStateFlow(false)
    val isSaving = _isSaving

    private val _isTesting = MutableStateFlow(false)
    val isTesting = _isTesting

    /**
     * Holds Idle, Loading, Success or Failure. Within this class only startLoading and
     * resetAsrStatus write it.
     */
    private val _asrStatus = MutableStateFlow<OperationResult>(Idle)
    val asrStatus = _asrStatus

    /**
     * Rechecks the Paraformer files on disk each time the settings flow emits and ignores the
     * emitted value. WhileSubscribed(5_000) keeps the upstream running for five seconds after the
     * last subscriber leaves, and the value is false until the first check.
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

    /**
     * Property initializers and init blocks run top to bottom, so each init block can rely only on
     * the properties declared above it.
     */
    init {
        viewModelScope.launch {
            // One-shot collection with timeout guard — stops after first emission
            val initialSettings = withTimeoutOrNull(3_000) {
                settingsRepository.settingsFlow.first()
            }
            if (initialSettings == null) {
                // Timeout or no data — use defaults
                return@launch
            }
            // Copies only the four WebDAV fields onto the current value and keeps every other
            // field as it is.
            _settingsState.value = _settingsState.value.copy(
                webdavUrl = initialSettings.webdavUrl,
                webdavUsername = initialSettings.webdavUsername,
                webdavPassword = initialSettings.webdavPassword,
                webdavPath = initialSettings.webdavPath
            )
        }

        // Takes every field on each repository emission, so any unsaved edit is overwritten when
        // the repository emits again.
        viewModelScope.launch {
            // Each emission replaces the whole in-memory copy and marks the settings as loaded.
            settingsRepository.settingsFlow.collect { settings ->
                _settingsState.value = settings
                settingsLoaded.value = true
            }
        }
    }

    // 状态快照
    val fp32Model      = downloadCenter.states.getValue(ModelType.FP32)
    /**
     * Map.getValue throws NoSuchElementException for a missing key, so construction fails unless
     * states holds an entry for each of these ten types.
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
     * Each flag is read from disk once here and rechecked by the collectors in the next init
     * block. senseVoiceInstalled and funAsrInstalled use two different ModelStore checks.
     */
    val funAsrInstalled     = MutableStateFlow(ModelStore.isSenseVoiceReady(context))
    val dfn3Installed       = MutableStateFlow(ModelStore.isDpdfnetReady(context))
    val gtcrnInstalled      = MutableStateFlow(ModelStore.isGtcrnReady(context))
    val paraformerInstalled = MutableStateFlow(ModelStore.isParaformerReady(context))
    val fireredInstalled    = MutableStateFlow(ModelStore.isFireRedReady(context))
    val punctInstalled      = MutableStateFlow(ModelStore.isPunctReady(context))
    /**
     * Unlike the others, this flag asks the download manager rather than ModelStore.
     */
    val meetsumInstalled    = MutableStateFlow(downloadCenter.isModelReady(ModelType.MEETSUM))
    val diarizationInstalled = MutableStateFlow(ModelStore.isDiarizationReady(context))
    val dolphinInstalled    = MutableStateFlow(ModelStore.isDolphinReady(context))

    // ── 错误消息 StateFlow ──
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage

    init {
        // 初始化时从磁盘同步模型状态
        ModelType.entries.forEach { type ->
            downloadCenter.refreshState(type)
        }
        // 持续监听各模型的下载状态变化，并刷新磁盘状态
        viewModelScope.launch {
            // Each collector gets its own coroutine because collect suspends until its flow ends,
            // so a shared coroutine would never reach the second collector. The pairs cross the
            // names: FP32 states refresh senseVoiceInstalled, and SENSEVOICE states refresh
            // funAsrInstalled.
            fp32Model.collect { senseVoiceInstalled.value = ModelStore.isSenseVoiceModelReady(context) }
        }
        viewModelScope.launch {
            gtcrnModel.collect { gtcrnInstalled.value = ModelStore.isGtcrnReady(context) }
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
            senseVoiceModel.collect { funAsrInstalled.value = ModelStore.isSenseVoiceReady(context) }
        }
        viewModelScope.launch {
            diarizationModel.collect { diarizationInstalled.value = ModelStore.isDiarizationReady(context) }
        }
    }

    init {
        // The download collectors tell a finished (or failed) download in errorMessage.
        viewModelScope.launch { collectPunctModelDownloads(this@SettingsViewModel) }
        viewModelScope.launch { collectDolphinModelDownloads(this@SettingsViewModel) }
        viewModelScope.launch { collectFp32ModelDownloads(this@SettingsViewModel) }
        viewModelScope.launch { collectGtcrnModelDownloads(this@SettingsViewModel) }
        viewModelScope.launch { collectSenseVoiceModel() }
        viewModelScope.launch { collectDfn3Model() }
        viewModelScope.launch { collectParaformerModel() }
        viewModelScope.launch { collectFireredModel() }
        viewModelScope.launch { collectMeetsumModel() }
        viewModelScope.launch { collectDiarizationModel() }
    }

    // The WebDAV test / backup message shown under the WebDAV card.
    private val _operationResult = MutableStateFlow<String?>(null)
    val operationResult = _operationResult

    // ── 重操作守卫 ──
    private val _isBusy = MutableStateFlow(false)
    val busy = _isBusy

    fun downloadModel(type: ModelType) {
        downloadCenter.startDownload(type)
    }

    fun deleteModel(type: ModelType) {
        downloadCenter.delete(type)
    }

    /**
     * Deletes in list order, one call per element. A duplicate type is deleted twice, and an empty
     * list does nothing.
     */
    fun deleteModels(types: List<ModelType>) {
        for (type in types) {
            downloadCenter.delete(type)
        }
    }

    /**
     * Changes only the in-memory copy. Nothing reaches the repository until save or saveSettings
     * runs.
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
     * The snapshot is read inside the coroutine, so it includes any edits made between this call
     * and the moment the coroutine runs. _isSaving is true for the length of the write.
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
            // _isTesting is true only while testConnection suspends.
            _isTesting.value = true
            webDavSync.testConnection()
            _isTesting.value = false
        }
    }

    /**
     * Clears a stale Success or Failure once an API field changes. It leaves Loading alone so the
     * guard in startLoading keeps holding while a test runs.
     */
    private fun resetAsrStatus() {
        if (_asrStatus.value !is Loading) {
            _asrStatus.value = Idle
        }
    }

    fun selectDenoiseLevel(level: String) {
        val state = _settingsState.value
        // "off" needs no model, "extreme" needs the DPDFNet model, and any other value needs
        // GTCRN. For example, "standard" passes only when isGtcrnReady is true.
        val modelReady = when (level) {
            "off" -> true
            "extreme" -> ModelStore.isDpdfnetReady(context)
            else -> ModelStore.isGtcrnReady(context)
        }
        if (!modelReady) {
            _errorMessage.value = "请先在「模型下载管理」中下载对应降噪模型"
            return
        }
        // Only the denoise field is written, through updateDenoiseMode, and not the whole copy.
        _settingsState.value = state.copy(denoiseMode = level)
        viewModelScope.launch {
            settingsRepository.updateDenoiseMode(level)
        }
    }

    fun selectAsrModel(engine: String) {
        // Only "paraformer" and "dolphin" are checked for files. Any other engine string is
        // accepted as it is.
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
            themeMode = lang
        )
        viewModelScope.launch {
            settingsRepository.updateTheme(lang)
        }
    }

    fun startLoading() {
        // Ignores repeated calls while a test is in flight, so only one connection test runs at a
        // time.
        if (_asrStatus.value is Loading) return
        _asrStatus.value = Loading
        viewModelScope.launch {
            // Reads the key, base URL and model as they stand when the coroutine starts.
            val s = _settingsState.value
            _asrStatus.value = try {
                Success(aiRepository.testConnection(s.apiKey, s.baseUrl, s.model))
            } catch (e: Exception) {
                // If the exception has no message, the class name is used instead. For example,
                // IOException() becomes Failure("IOException").
                Failure(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /** Saves the API settings (base URL, key, model); the saved flag then shows "设置已保存". */
    fun save() {
        viewModelScope.launch { saveSettingsCoroutine(this@SettingsViewModel) }
    }

    // ── 账号：登录状态、额度、退出 ──
    val _quota = MutableStateFlow<RelayQuota?>(null)
    val quota = _quota
    val _quotaError = MutableStateFlow<String?>(null)
    val quotaError = _quotaError

    /** A dialog and an action waiting for the login; cleared on logout and when the login state drops. */
    val pendingDialog = MutableStateFlow<Any?>(null)
    val pendingAction = MutableStateFlow<Any?>(null)

    fun refreshQuota() {
        viewModelScope.launch { loadQuota() }
    }

    fun logout() {
        viewModelScope.launch { logoutJob(this@SettingsViewModel) }
    }

    fun setUseOwnApiKey(enabled: Boolean) = update { it.copy(useOwnApiKey = enabled) }

    // ── 云端转写 ──
    fun onCloudEnabledChange(enabled: Boolean) = update { it.copy(cloudTranscribeEnabled = enabled) }
    fun onCloudApiKeyChange(value: String) = update { it.copy(cloudApiKey = value) }
    fun onCloudBaseUrlChange(value: String) = update { it.copy(cloudBaseUrl = value) }
    fun onCloudModelChange(value: String) = update { it.copy(cloudModel = value) }

    // ── 识别与会议开关 ──
    fun setAutoPunctuate(enabled: Boolean) = update { it.copy(autoPunctuate = enabled) }
    fun setFp32ModelEnabled(enabled: Boolean) {
        // The full-precision model must be on disk before it can be switched on.
        if (enabled && !ModelStore.isSenseVoiceModelReady(context)) {
            _errorMessage.value = "\u9ad8\u7cbe\u5ea6\u6a21\u578b\u672a\u4e0b\u8f7d\u6216\u4e0e\u5f53\u524d\u8bc6\u522b\u5f15\u64ce\u4e0d\u517c\u5bb9"
            return
        }
        update { it.copy(fp32ModelEnabled = enabled) }
    }
    fun setLiveSummaryEnabled(enabled: Boolean) = update { it.copy(liveSummaryEnabled = enabled) }
    fun setLiveSummaryOfflineEnabled(enabled: Boolean) = update { it.copy(liveSummaryOfflineEnabled = enabled) }
    fun setAutoSummarizeAfterMeeting(enabled: Boolean) = update { it.copy(autoSummarizeAfterMeeting = enabled) }
    fun setLongContextEnabled(enabled: Boolean) = update { it.copy(longContextEnabled = enabled) }
    fun setOfflineMinutesPrecise(enabled: Boolean) = update { it.copy(offlineMinutesPrecise = enabled) }

    /** Removes the offline meeting-summary model (the page asks first). */
    fun deleteSummaryModel() {
        deleteModel(ModelType.MEETSUM)
        // Sets the flag at once instead of waiting for the MEETSUM collector to recheck the disk.
        meetsumInstalled.value = false
        _errorMessage.value = "离线会议纪要模型已删除，可随时重新下载"
    }

    // ── 应用锁：保存 PIN 的 SHA-256 哈希，空串表示关闭 ──
    fun setAppLockPin(pin: String) {
        // SHA-256 over the UTF-8 bytes, with each byte written as two lowercase hex digits. Java's
        // formatter treats a negative byte as unsigned, so byte -1 becomes "ff". The result is
        // always 64 characters, whatever the PIN length.
        val hash = java.security.MessageDigest.getInstance("SHA-256")
            .digest(pin.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        _settingsState.value = _settingsState.value.copy(appLockPinHash = hash)
        viewModelScope.launch { fetchSettingsByQueryJob(hash) }
    }

    fun disableAppLock() {
        // The existing comment above setAppLockPin states that an empty hash means the lock is
        // off.
        _settingsState.value = _settingsState.value.copy(appLockPinHash = "")
        viewModelScope.launch { fetchSettingsJob() }
    }

    // ── WebDAV ──
    fun onWebdavUrlChange(value: String) = update { it.copy(webdavUrl = value) }
    fun onWebdavUsernameChange(value: String) = update { it.copy(webdavUsername = value) }
    fun onWebdavPasswordChange(value: String) = update { it.copy(webdavPassword = value) }
    fun onWebdavPathChange(value: String) = update { it.copy(webdavPath = value) }

    /** Tests the saved WebDAV settings (MKCOL + PROPFIND); one heavy operation at a time. */
    fun testWebdav() {
        // testWebdav and syncWebdav share this flag, so a call made while either operation is
        // running returns without effect. The flag is not cleared in this method.
        if (busy.value) return
        busy.value = true
        operationResult.value = "正在测试连接…"
        viewModelScope.launch { connectionCheckCoroutine(this@SettingsViewModel) }
    }

    /** Uploads every note as Markdown to the WebDAV folder. */
    fun syncWebdav() {
        // Uses the same busy guard as testWebdav.
        if (busy.value) return
        busy.value = true
        operationResult.value = "正在准备同步…"
        viewModelScope.launch { noteSyncCoroutine(this@SettingsViewModel) }
    }

    /** Writes the whole in-memory copy after a caller changed one of its fields. */
    fun reloadSettings() = saveSettings()

    /** Writes the cloud transcription fields of the in-memory copy. */
    fun refreshModels() {
        viewModelScope.launch { saveSettingsJob() }
    }

    /** Changes the in-memory copy and writes the whole copy to the repository. */
    private fun update(change: (app.data.model.AiSettings) -> app.data.model.AiSettings) {
        // The change is applied to the current value, and then saveSettings writes the whole copy,
        // including any other unsaved edits.
        _settingsState.value = change(_settingsState.value)
        saveSettings()
    }
}
