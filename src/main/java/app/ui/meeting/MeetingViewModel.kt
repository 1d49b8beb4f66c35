package app.ui.meeting

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.R
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.llm.LlmNative
import app.ui.meeting.LlmTokenCallback
import com.example.ainote.data.llm.MeetSumPrompt
import com.example.ainote.data.llm.OfflineMinutesModelManager
import com.example.ainote.data.local.NoteRepository
import com.example.ainote.ui.meeting.MeetingRecordService
import app.data.local.ComponentHolder
import app.data.model.SettingsRepository
import app.speech.ModelDownloadManager
import app.speech.ModelType
import app.speech.RecognizerConfig
import app.util.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MeetingViewModel(
    internal val noteRepository: NoteRepository,
    internal val aiRepository: AiRepository,
    settingsRepository: SettingsRepository,
    private val downloadCenter: ModelDownloadManager,
    private val offlineModelManager: OfflineMinutesModelManager,
    private val context: Context
) : ViewModel() {

    init {
        downloadCenter.refreshState(ModelType.MEETSUM)
    }

    private val checkpointManager = ComponentHolder().apply {
        file = File(context.filesDir, "meeting_checkpoint.json")
    }

    private val _meetingResult = MutableStateFlow<Any?>(null)
    val meetingResult = _meetingResult

    /**
     * getValue throws if the download center holds no state for that model type.
     */
    val sensevoiceState = downloadCenter.states.getValue(ModelType.SENSEVOICE)
    val paraformerState = downloadCenter.states.getValue(ModelType.PARAFORMER)
    val dolphinState = downloadCenter.states.getValue(ModelType.DOLPHIN)
    val diarizationState = downloadCenter.states.getValue(ModelType.DIARIZATION)

    private val _transcriptLines = MutableStateFlow<List<MeetingSegment>>(emptyList())
    private val _partialText = MutableStateFlow("")
    private val _progress = MutableStateFlow(0f)
    private val _isRunning = MutableStateFlow(false)
    private val _cancelRequested = MutableStateFlow(false)
    private val _elapsedMs = MutableStateFlow(0L)
    private val _isRecording = MutableStateFlow(false)
    private val _isPaused = MutableStateFlow(false)
    private val _errorMessage = MutableStateFlow<String?>(null)

    val transcriptLines = _transcriptLines
    val partialText = _partialText
    val progress = _progress
    val isRunning = _isRunning
    val cancelRequested = _cancelRequested
    val elapsedMs = _elapsedMs

    val isRecording = _isRecording
    val isPaused = _isPaused
    val errorState = _errorMessage

    /**
     * Each setting stays collected for 5 seconds after the last subscriber leaves, and shows the
     * initial value until settings emit.
     */
    val language = settingsRepository.settings
        .map { it.language }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "zh")
    val offlineEnabled = settingsRepository.settings
        .map { it.offlineMinutesEnabled }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val modelPath = settingsRepository.settings
        .map { it.meetingModelPath }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val useGpu = settingsRepository.settings
        .map { it.autoUseGpu }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val deviceInfo = settingsRepository.settings
        .map { RecognizerConfig(numThreads = it.numThreads) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), RecognizerConfig())

    val statusMessage = MutableStateFlow("")
    val hasError = MutableStateFlow(false)


    val meetSumState = downloadCenter.states.getValue(ModelType.MEETSUM)

    val errorMessage = MutableStateFlow<String?>(null)


    private val llamaLock = Any()

    var transcriptBuffer = ""

    private val _summaryText = MutableStateFlow<String?>(null)
    val summaryText = _summaryText

    var recordingStartTime = 0L
    var isUserStopping = false

    private var lastCheckpointTime = 0L

    private var llamaHandle: Long = 0
    @Volatile
    private var destroyed: Boolean = false
    @Volatile
    private var stopping: Boolean = false

    private var retryCount = 0
    private var transcribeJob: Job? = null

    @Volatile private var finished = false
    @Volatile private var meetingEnded: Boolean = false
    private var summaryJob: Job? = null
    private var generateJob: Job? = null
    private var active = false
    private var stopRequested = false


    companion object {

        const val MEETING_DONE_CHANNEL_ID = "meeting_done"
        const val MEETING_DONE_NOTIFY_ID = 1002

        /**
         * Runs synchronously on the caller's thread, streaming tokens into summaryText; returns
         * without output when the model cannot load or the transcript is blank.
         */
        fun generateSummary(viewModel: MeetingViewModel) {
            try {
                if (!viewModel.loadModel()) return
                viewModel.errorMessage.value = null

                val segments = viewModel.transcriptLines.value.joinToString("\n") { segment ->
                    val speaker = segment.speakerId?.let { "说话人${it + 1}" } ?: "我"
                    "$speaker: ${segment.text}"
                }
                if (segments.isBlank()) return

                viewModel.finished = false
                val sb = StringBuilder()

                // stopMeeting and onCleared free the handle under this same lock, so it stays
                // valid for the whole generate call.
                synchronized(viewModel.llamaLock) {
                    val h = viewModel.llamaHandle
                    // The handle is read again under the lock because teardown may have freed it
                    // since loadModel returned.
                    if (viewModel.destroyed || viewModel.stopping || h == 0L) return
                    val safeSegments = MeetSumPrompt.truncateToBudget(h, segments)
                    val prompt = MeetSumPrompt.buildPrompt(safeSegments, true)
                    LlmNative.generate(
                        h,
                        prompt,
                        1024,
                        0.2f,
                        0.9f,
                        object : LlmTokenCallback {
                            override fun onToken(token: String) {
                                sb.append(token)
                                // Each token republishes the full text so far, not only the new
                                // piece.
                                viewModel.summaryText.value = sb.toString()
                            }
                        },
                    )
                }
            } catch (e: UnsatisfiedLinkError) {
                viewModel.errorMessage.value = "当前设备不支持离线纪要（缺少原生库）"
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Repeat calls reuse an existing handle, so only the first call pays the memory check and load
     * cost.
     */
    fun loadModel(): Boolean {
        if (llamaHandle != 0L) return true
        if (destroyed || stopping) return false


        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // The offline summary model needs about 2200MB of available memory.
        val minReq = 2200L * 1024 * 1024
        if (mi.availMem < minReq) {
            errorMessage.value = "内存不足，无法使用离线纪要：需约 2200MB 可用内存，当前仅剩 ${mi.availMem / (1024 * 1024)}MB。请清理后台应用后，下轮触发自动重试。"
            return false
        }

        val modelFile = offlineModelManager.getModelFile()
        // Loading runs outside the lock so a slow load never blocks teardown.
        val handle = LlmNative.load(modelFile.absolutePath, 4096, 4)
        if (handle == 0L) {
            errorMessage.value = "离线纪要模型加载失败（内存不足或文件损坏）"
            return false
        }
        synchronized(llamaLock) {
            // Teardown may have started during the load; the fresh handle is freed here so it is
            // never stored after stopping or destroyed is set.
            if (destroyed || stopping) {
                LlmNative.free(handle)
                return false
            }
            llamaHandle = handle
        }
        return true
    }

    fun startDownload(type: ModelType) {
        downloadCenter.startDownload(type)
    }

    fun cancelDownload(type: ModelType) {
        downloadCenter.cancelDownload(type)
    }

    fun stopMeeting() {
        _isRunning.value = false
        _cancelRequested.value = false
        _progress.value = 0f
        transcribeJob?.cancel()
        summaryJob?.cancel()
        context.stopService(Intent(context, MeetingRecordService::class.java))

        // The completion notice and summary run only when at least one transcript line exists.
        if (_transcriptLines.value.isNotEmpty()) {
            if (NotificationHelper.canNotify(context)) {
                NotificationHelper.createChannel(
                    context, MEETING_DONE_CHANNEL_ID, "会议转写",
                )
                val notif = NotificationCompat.Builder(context, MEETING_DONE_CHANNEL_ID)
                    .setSmallIcon(R.drawable.groups_24px)
                    .setContentTitle("会议纪要收尾中")
                    .setContentText("正在整理转写与说话人分段…")
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .build()
                NotificationHelper.notifySafely(context, MEETING_DONE_NOTIFY_ID, notif)
            }
            meetingEnded = true
            // Cancelling any earlier job keeps a single summary generation in flight.
            generateJob?.cancel()
            generateJob = viewModelScope.launch {
                withContext(Dispatchers.Default) { generateSummary(this@MeetingViewModel) }
            }
        }
        // Once set, loadModel refuses to load, so no new handle appears after the free below.
        stopping = true
        finished = true
        viewModelScope.launch(Dispatchers.Default) {
            // This waits on llamaLock, so it frees the handle only after any generation holding
            // the lock returns.
            synchronized(llamaLock) {
                if (llamaHandle != 0L) {
                    LlmNative.free(llamaHandle)
                    llamaHandle = 0L
                }
            }
        }
        (checkpointManager.file as File).delete()
    }

    override fun onCleared() {
        // Set before taking the lock so that a loadModel finishing concurrently sees it and frees
        // its own handle.
        destroyed = true
        finished = true
        synchronized(llamaLock) {
            if (llamaHandle != 0L) {
                LlmNative.free(llamaHandle)
                llamaHandle = 0L
            }
        }
        context.stopService(Intent(context, MeetingRecordService::class.java))
    }
}
