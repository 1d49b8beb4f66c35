/*
 * Holds the state of a meeting recording screen and drives it. Recorder callbacks (appendSegment,
 * updatePartial, applySpeakerLabels and the onRecorder methods) feed the segment list and flags,
 * which the screen reads as state flows, while runSummaryLoop summarizes the growing transcript
 * through the cloud or a local model. The local model is a native handle guarded by llamaLock:
 * loadModel creates it, generateSummary streams tokens into liveSummary while holding the lock,
 * and releaseModel or onCleared free it. stopMeeting ends the session, runs one last offline
 * summary when segments exist, then releases the model; saveNote waits for that summary before
 * turning the transcript into a note. A checkpoint file mirrors the segments so an interrupted
 * session can be offered for recovery.
 */
package app.ui.meeting

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.ainote.R
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.llm.LlmNative
import com.example.ainote.data.llm.MeetSumPrompt
import com.example.ainote.data.llm.OfflineMinutesModelManager
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.NoteRepository
import com.example.ainote.ui.meeting.MeetingRecordService
import app.data.model.SettingsRepository
import app.speech.DenoiseMode
import app.speech.ModelDownloadManager
import app.speech.ModelType
import app.speech.RecognizerConfig
import app.speech.RecognizerType
import app.util.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MeetingViewModel(
    internal val noteRepository: NoteRepository,
    internal val aiRepository: AiRepository,
    settingsRepository: SettingsRepository,
    val downloadCenter: ModelDownloadManager,
    private val offlineModelManager: OfflineMinutesModelManager,
    private val context: Context
) : ViewModel() {

    /**
     * Runs before the property initializers below it, so the MEETSUM state is refreshed before
     * meetSumState is read from the same states map.
     */
    init {
        downloadCenter.refreshState(ModelType.MEETSUM)
    }

    /**
     * Lives in the app's private files directory; appendSegment rewrites it on each new segment,
     * and stopMeeting, saveNote and discardSession delete it.
     */
    val checkpoint = MeetingCheckpoint(File(context.filesDir, "meeting_checkpoint.json"))
    val appContext: Context = context.applicationContext

    private val _meetingResult = MutableStateFlow<Any?>(null)
    val meetingResult = _meetingResult

    /**
     * getValue throws NoSuchElementException when the states map has no entry, so the view model
     * cannot be constructed unless the download manager holds these five types and MEETSUM.
     */
    val sensevoiceState = downloadCenter.states.getValue(ModelType.SENSEVOICE)
    val paraformerState = downloadCenter.states.getValue(ModelType.PARAFORMER)
    val dolphinState = downloadCenter.states.getValue(ModelType.DOLPHIN)
    val diarizationState = downloadCenter.states.getValue(ModelType.DIARIZATION)
    val vadState = downloadCenter.states.getValue(ModelType.VAD)

    /**
     * Each change in this file assigns a new list rather than mutating the old one, so collectors
     * see it.
     */
    internal val _segments = MutableStateFlow<List<MeetingSegment>>(emptyList())
    internal val _partialText = MutableStateFlow("")
    private val _progress = MutableStateFlow(0f)
    private val _isRunning = MutableStateFlow(false)
    private val _cancelRequested = MutableStateFlow(false)
    internal val _elapsedMs = MutableStateFlow(0L)
    internal val _isRecording = MutableStateFlow(false)
    private val _isPaused = MutableStateFlow(false)
    internal val _recordingPath = MutableStateFlow<String?>(null)
    internal val _isStarting = MutableStateFlow(false)
    internal val _audioLevel = MutableStateFlow(0f)
    private val _isSaving = MutableStateFlow(false)
    internal val _liveSummary = MutableStateFlow("")
    internal val _summarizing = MutableStateFlow(false)
    internal val _summaryError = MutableStateFlow<String?>(null)
    private val _toastMessage = MutableStateFlow<String?>(null)

    val segments = _segments
    val partialText = _partialText
    val progress = _progress
    val isRunning = _isRunning
    val cancelRequested = _cancelRequested
    val elapsedMs = _elapsedMs

    val isRecording = _isRecording
    /** Busy flag of the cloud re-transcription of the recording (MeetingActionHandler). */
    val isPaused = _isPaused
    /** Path of the current session's WAV file. */
    val recordingPath = _recordingPath
    val isStarting = _isStarting
    val audioLevel = _audioLevel
    val isSaving = _isSaving
    val liveSummary = _liveSummary
    val summarizing = _summarizing
    val summaryError = _summaryError
    val toastMessage = _toastMessage
    /** The interrupted session found in the checkpoint, offered for recovery. */
    val transcriptState = MutableStateFlow<PendingRecovery?>(null)
    val pendingRecovery = transcriptState
    val resumeAudioPath = MutableStateFlow<String?>(null)
    /**
     * Holds the "keep_audio" flag that keepRecording writes; it is read once at construction to
     * seed askKeepAudio.
     */
    private val prefs = context.getSharedPreferences("meeting", Context.MODE_PRIVATE)
    val rememberAudioChoice = MutableStateFlow(false)
    /** False once "keep the recording" was chosen with "remember my choice". */
    val askKeepAudio = MutableStateFlow(!prefs.getBoolean("keep_audio", false))

    /**
     * With WhileSubscribed(5000) the value tracks the settings only while collected and for 5 s
     * after the last collector leaves, and reads "zh" before the first setting arrives.
     */
    val language = settingsRepository.settingsFlow
        .map { it.speechLanguage }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "zh")
    val offlineEnabled = settingsRepository.settingsFlow
        .map { it.liveSummaryOfflineEnabled }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    /** Source of the live summary; null while the live summary is switched off. */
    val summaryMode = settingsRepository.settingsFlow
        .map { if (!it.liveSummaryEnabled) null else if (it.liveSummaryOfflineEnabled) ProviderType.OFFLINE else ProviderType.CLOUD }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val autoSummarize = settingsRepository.settingsFlow
        .map { it.autoSummarizeAfterMeeting }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    /**
     * Eagerly keeps .value current without a collector. Names match loosely: the setting
     * "sensevoice" matches SENSE_VOICE once underscores are dropped and case is ignored; an
     * unknown engine falls back to SENSE_VOICE and an unknown denoise mode to SMART.
     */
    val recognizerConfig = settingsRepository.settingsFlow
        .map { s ->
            RecognizerConfig(
                useFp32 = s.fp32ModelEnabled,
                denoiseMode = DenoiseMode.entries.firstOrNull { it.name.equals(s.denoiseMode, true) } ?: DenoiseMode.SMART,
                recognizerType = RecognizerType.entries.firstOrNull { it.name.replace("_", "").equals(s.recognitionEngine, true) } ?: RecognizerType.SENSE_VOICE,
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, RecognizerConfig())

    val statusMessage = MutableStateFlow("")
    val hasError = MutableStateFlow(false)


    /**
     * The same state flow under two names; runSummaryLoop and stopMeeting check readiness through
     * downloadCenter.isModelReady rather than this value.
     */
    val meetSumState = downloadCenter.states.getValue(ModelType.MEETSUM)
    val summaryModelState = meetSumState

    /** Offline summary errors show where the screen shows summary errors. */
    val errorMessage = _summaryError


    /**
     * Guards llamaHandle: the handle is published, used for generation and freed only while
     * holding this lock, so it cannot be freed during a generate call.
     */
    private val llamaLock = Any()

    var transcriptBuffer = ""

    private val _summaryText = MutableStateFlow<String?>(null)
    val summaryText = _summaryText

    // Session state that startRecording (MeetingScreen.kt) resets.
    var resumingSession = false
    /**
     * Set by refreshLiveSummary to force the next summary round past the segment and time
     * thresholds; runSummaryLoop clears it.
     */
    var summaryRequested = false
    /**
     * Set once stopMeeting has posted the ongoing wrap-up notification.
     */
    var notificationShown = false
    var pendingSummaryJob: Job? = null
    /** Segment count covered by the last live summary. */
    var summarizedUpTo = 0L
    /**
     * Counts the summary rounds started by runSummaryLoop.
     */
    var summaryRound = 0
    /**
     * Wall-clock start of the session in milliseconds; trackElapsed measures from it and saveNote
     * titles the note with it, falling back to the current time while it is 0.
     */
    var sessionStartedAt = 0L
    /**
     * Time of the last summary round; runSummaryLoop seeds it with sessionStartedAt, so the first
     * round waits 60 s from the start.
     */
    private var lastSummaryAt = 0L
    /**
     * elapsedJob is cancelled by onRecorderPaused and onRecorderIdle; summaryLoopJob by
     * onRecorderIdle and onRecorderStopped.
     */
    var elapsedJob: Job? = null
    var summaryLoopJob: Job? = null

    var recordingStartTime = 0L
    var isUserStopping = false

    private var lastCheckpointTime = 0L

    /**
     * 0 means no model is loaded. It is written only under llamaLock; loadModel's first check
     * reads it without the lock as a fast path and rechecks under the lock before storing.
     */
    private var llamaHandle: Long = 0
    /**
     * Set by onCleared; volatile because generateSummary reads it on a Default thread and inside
     * the token callback.
     */
    @Volatile
    private var destroyed: Boolean = false
    /**
     * Set by releaseModel so loadModel and generateSummary refuse to start; onEngineReady clears
     * it for a new session.
     */
    @Volatile
    private var stopping: Boolean = false

    var retryCount = 0
    private var transcribeJob: Job? = null

    @Volatile private var finished = false
    @Volatile private var meetingEnded: Boolean = false
    private var summaryJob: Job? = null
    /**
     * The final summary launched by stopMeeting; saveNote joins it before reading the transcript.
     */
    private var generateJob: Job? = null
    private var active = false
    var stopRequested = false


    companion object {

        /**
         * Channel and id of the ongoing wrap-up notification that stopMeeting posts.
         */
        const val MEETING_DONE_CHANNEL_ID = "meeting_done"
        const val MEETING_DONE_NOTIFY_ID = 1002

        /**
         * Runs synchronously on the caller's thread, streaming tokens into liveSummary; returns
         * without output when the model cannot load or the transcript is blank.
         */
        fun generateSummary(viewModel: MeetingViewModel) {
            // UnsatisfiedLinkError is reported as missing native support; any other exception ends
            // generation silently, keeping whatever liveSummary already shows.
            try {
                // Loads the model on first use; loadModel sets errorMessage itself when memory is
                // short or loading fails.
                if (!viewModel.loadModel()) return
                // Clears an error left by an earlier failed round once the model is available.
                viewModel.errorMessage.value = null

                // One line per segment; for example, speaker 2 saying "hi" becomes "说话人2: hi", and
                // any speaker of 0 or less gets the fixed self label.
                val segments = viewModel.segments.value.joinToString("\n") { segment ->
                    // Speakers are numbered from 1; 0 means no speaker is known.
                    val speaker = segment.speaker.takeIf { it > 0 }?.let { "说话人$it" } ?: "我"
                    "$speaker: ${segment.text}"
                }
                // Blank only when there are no segments, since each line carries a speaker prefix
                // even for empty text.
                if (segments.isBlank()) return

                viewModel.finished = false
                // Accumulates the decoded tokens; each token republishes the whole buffer, so
                // liveSummary shows the summary growing.
                val sb = StringBuilder()

                // The whole generation runs under the lock, so releaseModel and onCleared wait
                // until it returns before freeing the handle.
                synchronized(viewModel.llamaLock) {
                    val h = viewModel.llamaHandle
                    // Rechecked under the lock because releaseModel or onCleared may have run
                    // between loadModel and here; h == 0 covers a handle freed in between.
                    if (viewModel.destroyed || viewModel.stopping || h == 0L) return
                    val safeSegments = MeetSumPrompt.truncateToBudget(h, segments)
                    val prompt = MeetSumPrompt.buildPrompt(safeSegments, true)
                    LlmNative.generate(
                        h,
                        prompt,
                        1024,
                        0.2f,
                        0.9f,
                        object : LlmNative.GenerateCallback {
                            override fun onToken(bytes: ByteArray): Boolean {
                                sb.append(String(bytes, Charsets.UTF_8))
                                viewModel.liveSummary.value = sb.toString()
                                return !viewModel.destroyed
                            }

                            // The timing and token counts are not used.
                            override fun onDone(promptTokens: Int, generatedTokens: Int, promptMillis: Long, generateMillis: Long) {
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

    fun loadModel(): Boolean {
        // Already loaded: returns at once without checking memory again.
        if (llamaHandle != 0L) return true
        // Refuses while stopping or after onCleared, so no new handle is created once release has
        // begun.
        if (destroyed || stopping) return false


        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // The offline summary model needs about 2200MB of available memory.
        val minReq = 2200L * 1024 * 1024
        // availMem is in bytes, and 2200 MB is 2,306,867,200 bytes. With 1.5 GB available the
        // check fails and the message reports 1536MB.
        if (mi.availMem < minReq) {
            errorMessage.value = "内存不足，无法使用离线纪要：需约 2200MB 可用内存，当前仅剩 ${mi.availMem / (1024 * 1024)}MB。请清理后台应用后，下轮触发自动重试。"
            return false
        }

        val modelFile = offlineModelManager.modelFile
        // The load runs outside llamaLock, so a long load does not hold the lock; N_CTX and
        // N_THREADS come from MeetSumPrompt.
        val handle = LlmNative.load(modelFile.absolutePath, MeetSumPrompt.N_CTX, MeetSumPrompt.N_THREADS)
        if (handle == 0L) {
            errorMessage.value = "离线纪要模型加载失败（内存不足或文件损坏）"
            return false
        }
        synchronized(llamaLock) {
            // stopMeeting or onCleared ran during the load, so the new handle is freed instead of
            // published.
            if (destroyed || stopping) {
                LlmNative.free(handle)
                return false
            }
            // Another caller finished loading first; its handle is kept, this duplicate is freed,
            // and the call still reports success.
            if (llamaHandle != 0L) {
                LlmNative.free(handle)
                return true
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

    /**
     * Stops the running flags, cancels transcription and summary jobs and the recording service,
     * then either produces a final summary before releasing the model (when segments exist) or
     * releases it at once.
     */
    fun stopMeeting() {
        _isRunning.value = false
        _cancelRequested.value = false
        _progress.value = 0f
        transcribeJob?.cancel()
        summaryJob?.cancel()
        context.stopService(Intent(context, MeetingRecordService::class.java))

        // With segments, an ongoing indeterminate notification is posted, if notifications are
        // allowed, while the last summary is produced.
        if (_segments.value.isNotEmpty()) {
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
                notificationShown = true
            }
            meetingEnded = true
            // Cancelling any earlier job keeps a single summary generation in flight. The model
            // is released only after the final summary, which stopping would otherwise refuse.
            generateJob?.cancel()
            generateJob = viewModelScope.launch {
                // Only offline mode with a ready MEETSUM model gets a final summary here;
                // otherwise the job goes straight to releaseModel.
                if (summaryMode.value == ProviderType.OFFLINE && downloadCenter.isModelReady(ModelType.MEETSUM)) {
                    withContext(Dispatchers.Default) { generateSummary(this@MeetingViewModel) }
                }
                releaseModel()
            }
        } else {
            releaseModel()
        }
        // The checkpoint goes as soon as stop is called, while the final summary may still be
        // running.
        checkpoint.file.delete()
    }

    private fun releaseModel() {
        // Set synchronously, so any loadModel or generateSummary starting after this call refuses.
        stopping = true
        finished = true
        // Launched rather than done inline, so the caller does not block while a generation holds
        // the lock.
        viewModelScope.launch(Dispatchers.Default) {
            synchronized(llamaLock) {
                if (llamaHandle != 0L) {
                    LlmNative.free(llamaHandle)
                    llamaHandle = 0L
                }
            }
        }
    }

    // ---- Recorder callbacks (SpeakerDiarizer) ----

    /**
     * A finished segment: appended, the partial text cleared, and the checkpoint rewritten with
     * every segment so far (the stored audio path wins unless blank).
     */
    fun appendSegment(segment: MeetingSegment) {
        _segments.value = _segments.value + segment
        _partialText.value = ""
        val audioPath = _recordingPath.value
        // Reads the checkpoint from disk on every append, so each new segment costs one read and
        // one full rewrite of all segments.
        val snapshot = checkpoint.readSegments()
        val existingAudio = snapshot.audioPath?.takeIf { !it.isBlank() } ?: audioPath.orEmpty()
        checkpoint.writeSegments(audioPath = existingAudio, state = "", segments = _segments.value)
    }

    fun updatePartial(text: String) {
        _partialText.value = text
    }

    fun updateLevel(level: Float) {
        _audioLevel.value = level
    }

    /**
     * The context parameter is not used; the error reaches the screen only as a toast message.
     */
    fun reportError(context: Context, error: String) {
        _toastMessage.value = error
    }

    fun clearToastMessage() {
        _toastMessage.value = null
    }

    /** The engine records: the start spinner ends and the recording service keeps the app alive. */
    fun onEngineReady() {
        _isStarting.value = false
        // Clears the flags releaseModel set at the end of a previous session, so loadModel and
        // generateSummary work again in this one.
        stopping = false
        finished = false
        ContextCompat.startForegroundService(context, Intent(context, MeetingRecordService::class.java))
    }

    /** Capture has stopped; the speakers are being separated before the session ends. */
    fun onRecorderPaused() {
        _isRecording.value = false
        _partialText.value = ""
        _audioLevel.value = 0f
        elapsedJob?.cancel()
    }

    /** The recorder could not start (or was cancelled). */
    fun onRecorderIdle() {
        _isRecording.value = false
        _isStarting.value = false
        _audioLevel.value = 0f
        elapsedJob?.cancel()
        // Unlike a pause, an idle recorder also stops the live summary loop.
        summaryLoopJob?.cancel()
    }

    /** After a recorder error the screen goes back to idle (UiLambda.showMeetingError). */
    fun reset() {
        // Reuses the idle handling and also clears the partial text, which onRecorderIdle leaves
        // in place.
        onRecorderIdle()
        _partialText.value = ""
    }

    fun onRecorderStopped(context: Context) {
        // Cancels the live summary loop before stopMeeting launches the final summary.
        summaryLoopJob?.cancel()
        stopMeeting()
    }

    /**
     * Speaker labels from the separation after stop (or from live tracking), one per segment of
     * this recording; a resumed session's earlier segments come before them and keep theirs.
     */
    fun applySpeakerLabels(labels: List<Int>, error: String?) {
        val current = _segments.value
        // When there are more labels than segments, the labels are ignored and only the error is
        // shown. For example, 10 segments and 6 labels give offset 4: segments 0–3 keep their
        // speakers and segments 4–9 take labels 0–5.
        if (labels.size <= current.size) {
            val offset = current.size - labels.size
            _segments.value = current.mapIndexed { i, segment -> if (i < offset) segment else segment.copy(speaker = labels[i - offset]) }
        }
        if (error != null) _toastMessage.value = error
    }

    suspend fun trackElapsed() {
        while (true) {
            // Recomputes from the wall clock every 200 ms instead of accumulating, so scheduling
            // delays add no drift; it loops until its coroutine is cancelled.
            _elapsedMs.value = System.currentTimeMillis() - sessionStartedAt
            delay(200)
        }
    }

    /**
     * Live summary: once at least 4 new segments and 60 s since the last one (or when asked by
     * refresh), the cloud summarizes the transcript's tail or the offline model the transcript.
     */
    suspend fun runSummaryLoop() {
        lastSummaryAt = sessionStartedAt
        while (true) {
            delay(1000)
            // While the live summary is switched off, the loop idles and checks again each second.
            val mode = summaryMode.value ?: continue
            val total = _segments.value.size
            val now = System.currentTimeMillis()
            // For example, with summarizedUpTo 3 and 7 segments, 4 are new, and a round starts
            // only if 60,000 ms have also passed since lastSummaryAt; a pending refresh skips both
            // checks.
            if (!summaryRequested && (total - summarizedUpTo < 4 || now - lastSummaryAt < 60_000)) continue
            // The refresh request is consumed, so after the model becomes ready only the segment
            // and time thresholds can start a round.
            if (mode == ProviderType.OFFLINE && !downloadCenter.isModelReady(ModelType.MEETSUM)) {
                summaryRequested = false
                continue
            }
            summaryRequested = false
            // The counters advance before summarizing, so a failed round still waits for 4 more
            // segments and another 60 s.
            summarizedUpTo = total.toLong()
            lastSummaryAt = now
            summaryRound++
            _summarizing.value = true
            if (mode == ProviderType.OFFLINE) {
                try {
                    // Suspends this loop until the offline generation returns, so rounds from this
                    // loop never overlap; _summarizing is cleared even if it throws.
                    withContext(Dispatchers.Default) { generateSummary(this@MeetingViewModel) }
                } finally {
                    _summarizing.value = false
                }
            } else {
                // Cloud rounds mark liveSummaryInFlight and hand the view model to
                // LiveSummaryContinuation on a Default thread.
                liveSummaryInFlight = true
                withContext(Dispatchers.Default) { LiveSummaryContinuation(this@MeetingViewModel).invoke(this) }
            }
        }
    }

    var liveSummaryInFlight = false

    fun refreshLiveSummary() {
        summaryRequested = true
    }

    fun downloadModel(type: ModelType) {
        downloadCenter.startDownload(type)
    }

    fun downloadVadModel() {
        downloadCenter.startDownload(ModelType.VAD)
    }

    fun setRememberAudioChoice(remember: Boolean) {
        rememberAudioChoice.value = remember
    }

    /**
     * The transcript (speaker and text per line) and the live summary become a new note; with a
     * remembered "keep", the recording is attached at once.
     */
    fun saveSession(context: Context, onSaved: (Long) -> Unit) {
        // An empty session is discarded instead, and onSaved is not called.
        if (_segments.value.isEmpty()) {
            discardSession(_recordingPath.value)
            return
        }
        _isSaving.value = true
        // onSaved receives the new note id only when saveNote returns one.
        viewModelScope.launch { saveNote()?.let(onSaved) }
    }

    /**
     * Saves the session as a note and returns its id; null when there is nothing to save. A final
     * summary still running from stopMeeting is waited for, since it reads the transcript that the
     * save clears, and its minutes become the note's summary.
     */
    suspend fun saveNote(): Long? {
        generateJob?.join()
        val lines = _segments.value
        if (lines.isEmpty()) {
            discardSession(_recordingPath.value)
            _isSaving.value = false
            return null
        }
        // Lines with a speaker read "说话人2：text" with a full-width colon; lines with speaker 0 or
        // less carry the bare text.
        val content = lines.joinToString("\n") { segment ->
            if (segment.speaker > 0) "说话人${segment.speaker}：${segment.text}" else segment.text
        }
        // The yyyy-MM-dd HH:mm pattern is formatted with Locale.US, giving ASCII digits; a start
        // time of 0 falls back to the save time.
        val title = "会议记录 " + SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(sessionStartedAt.takeIf { it > 0 } ?: System.currentTimeMillis()))
        val note = NoteEntity(
            title = title,
            content = content,
            audioPath = if (askKeepAudio.value) null else _recordingPath.value,
            summary = _liveSummary.value,
        )
        // A failed insert keeps the transcript and checkpoint, shows the exception message and
        // returns null.
        val id = try {
            withContext(Dispatchers.IO) { noteRepository.insert(note) }
        } catch (e: Exception) {
            _isSaving.value = false
            _toastMessage.value = e.message
            return null
        }
        checkpoint.file.delete()
        _segments.value = emptyList()
        _isSaving.value = false
        return id
    }

    /** Attaches the recording to the saved note; remembered, later notes get it without asking. */
    fun keepRecording(context: Context, noteId: Long, remember: Boolean) {
        // Without a recording path nothing is attached, and the remember choice is not stored
        // either.
        val path = _recordingPath.value ?: return
        if (remember) {
            prefs.edit().putBoolean("keep_audio", true).apply()
            askKeepAudio.value = false
        }
        viewModelScope.launch {
            // If no note has this id, nothing is updated.
            val entry = noteRepository.noteDao.getById(noteId) ?: return@launch
            noteRepository.update(entry.copy(audioPath = path))
        }
    }

    /** Drops the session: its recording, its checkpoint and its transcript. */
    fun discardSession(path: String?) {
        // File.delete on a missing file just returns false.
        path?.let { File(it).delete() }
        checkpoint.file.delete()
        _segments.value = emptyList()
        _partialText.value = ""
        _liveSummary.value = ""
        _recordingPath.value = null
    }

    fun checkPendingRecovery() {
        CheckpointRecovery(this, null).invoke(viewModelScope, null)
    }

    fun resumeRecovery() = getAbandonText(this)

    fun discardRecovery() = testFun(this)

    fun dismissRecovery() {
        transcriptState.value = null
    }

    /**
     * destroyed is set first, so the token callback of a running generation returns false; the
     * free then waits under the lock for that generation to return.
     */
    override fun onCleared() {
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
