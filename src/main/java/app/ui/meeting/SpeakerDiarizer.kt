package app.ui.meeting

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.speech.ModelStore
import app.speech.RecognizerConfig
import app.speech.SpeechEngine
import com.k2fsa.sherpa.onnx.FastClusteringConfig
import com.k2fsa.sherpa.onnx.OfflineSpeakerDiarization
import com.k2fsa.sherpa.onnx.OfflineSpeakerDiarizationConfig
import com.k2fsa.sherpa.onnx.OfflineSpeakerDiarizationSegment
import com.k2fsa.sherpa.onnx.OfflineSpeakerSegmentationModelConfig
import com.k2fsa.sherpa.onnx.OfflineSpeakerSegmentationPyannoteModelConfig
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractorConfig
import java.io.File
import java.io.RandomAccessFile
import kotlin.concurrent.thread

/**
 * SpeakerDiarizer：会议录音器（MeetingRecorder）。Drives the speech engine for one meeting (the
 * engine captures the microphone into the WAV file and cuts it into recognized segments), keeps
 * each segment's start second and speaker label, and after stop separates the speakers
 * (SpeakerSeparationTask) before reporting the session as stopped. It also does the offline
 * speaker diarization of a recording ([assignSpeakers]).
 */
class SpeakerDiarizer(
    context: Context,
    private val contentRenderer: (MeetingSegment) -> Unit,
    private val onPartial: (String) -> Unit,
    private val onLevel: (Float) -> Unit,
    private val onFailure: (String) -> Unit,
    private val onStopped: () -> Unit,
    private val onEngineReady: () -> Unit,
    private val onPaused: () -> Unit,
    private val onIdle: () -> Unit,
    private val onSpeakers: (List<Int>, String?) -> Unit,
    configProvider: () -> RecognizerConfig,
) {
  val appContext = context.applicationContext
  val mainHandler = Handler(Looper.getMainLooper())
  /** Start second of every finished segment, in order. */
  val listeners = mutableListOf<Long>()
  /** Speaker label of every finished segment (1-based, 0 = unknown), in order. */
  val pendingTasks = mutableListOf<Int>()
  /** Recognizer callbacks arrive on the main thread (the engine posts them there). */
  val recorder =
      SpeechEngine(
          appContext,
          onSegment = { sampleOffset, text, speaker ->
            // Counted from the file's start, which a resumed meeting's earlier audio opens.
            val startSec = fileOffsetSec + sampleOffset / 16000
            listeners.add(startSec)
            pendingTasks.add(speaker)
            contentRenderer(MeetingSegment(speaker, text, startSec))
          },
          onResult = { message -> onFailure(message) },
          // The engine posts on the main thread already; a second hop would land after the
          // segment that ends the utterance and leave a stale partial bubble.
          onPartial = { text -> onPartial(text) },
          speakerEnabled = true,
          configProvider = configProvider,
          onAudioLevel = { level -> onLevel(level) },
          onSpeakerCorrection = { sampleOffset, speaker ->
            // A later look-ahead settled another speaker for the segment that started there.
            val index = listeners.lastIndexOf(fileOffsetSec + sampleOffset / 16000)
            if (index >= 0 && index < pendingTasks.size) {
              pendingTasks[index] = speaker
              onSpeakers(pendingTasks.toList(), null)
            }
          },
      )
  var pendingFile: File? = null
  /** Seconds of audio the file held before this recording (a resumed meeting records on into it). */
  var fileOffsetSec = 0L
  var running = false
  /** True while a recording can be stopped. */
  var cancelled = false
  /** The same flag under the name the screen's dialogs use. */
  var isListening: Boolean
    get() = cancelled
    set(value) { cancelled = value }
  // Its setter is renamed on the JVM, where it would clash with running's.
  @set:JvmName("setIsRunning")
  var isRunning = false

  /** 录音状态回调：true 为引擎已开始录音，false 为录音已停止、正在整理说话人。 */
  val onError: (Boolean) -> Unit = { recording -> if (recording) onEngineReady() else onPaused() }

  /** Speaker labels after separation (or an error text); the session then counts as stopped. */
  val onSegments: (List<Int>, String?) -> Unit = { labels, error ->
    isRunning = false
    running = false
    onSpeakers(labels, error)
    onStopped()
  }

  /** Loads the models in the background on entry, so the first start is quick. */
  fun prepare() {
    if (!recorder.released) thread { recorder.prepareModels(false) }
  }

  fun start(outFile: File, useVad: Boolean) {
    isRunning = true
    running = true
    pendingFile = outFile
    fileOffsetSec = maxOf(0L, outFile.length() - 44) / 32000
    listeners.clear()
    pendingTasks.clear()
    thread {
      // A model that cannot load reports through onResult and leaves the recorder idle.
      if (!recorder.prepareModels(true)) {
        mainHandler.post {
          isRunning = false
          running = false
          onIdle()
        }
        return@thread
      }
      mainHandler.post {
        outFile.parentFile?.mkdirs()
        recorder.start(outFile, useVad)
        SpeakerSeparationTask(this, 1).invoke()
      }
    }
  }

  fun stop() {
    if (cancelled) {
      cancelled = false
      recorder.stop(ListeningStopCallback(this, 0))
    }
  }

  fun cancel() {
    cancelled = false
    isRunning = false
    running = false
    recorder.cancel()
  }

  fun release() {
    recorder.release()
  }

  /**
   * 对指定 wav 文件（跳过 44 字节头，16 位小端 PCM）做说话人分离，
   * 并为 [seconds] 中的每个时间点返回说话人编号（从 1 开始，未匹配时为 0）。
   */
  fun assignSpeakers(file: File, seconds: List<Long>): List<Int> {
    val pcm =
        RandomAccessFile(file, "r").use { f ->
          val size = f.length() - 44
          // A file of 44 bytes or less has no samples; the empty result is rejected below.
          if (size <= 0) return@use FloatArray(0)
          val bytes = ByteArray(size.toInt())
          f.seek(44)
          f.readFully(bytes)
          // An odd trailing byte is dropped. Little-endian: bytes 0x00, 0x80 give -32768, scaled
          // to -1.0f, so samples fall in [-1, 1).
          FloatArray(bytes.size / 2) { i ->
            val v = ((bytes[i * 2].toInt() and 0xFF) or (bytes[i * 2 + 1].toInt() shl 8)).toShort()
            v / 32768.0f
          }
        }
    if (pcm.isEmpty()) throw IllegalArgumentException("录音文件为空或格式异常")
    val segmentation =
        OfflineSpeakerSegmentationModelConfig(
            pyannote =
                OfflineSpeakerSegmentationPyannoteModelConfig(
                    model = File(ModelStore.diarizationDir(appContext), "pyannote.onnx").absolutePath
                ),
            numThreads = 2,
            debug = false,
        )
    val embedding =
        SpeakerEmbeddingExtractorConfig(
            model = File(ModelStore.diarizationDir(appContext), "campplus.onnx").absolutePath,
            numThreads = 2,
            debug = false,
        )
    val cluster =
        FastClusteringConfig(
            numClusters = -1,
            threshold = 0.5f,
        )
    val diarConfig =
        OfflineSpeakerDiarizationConfig(
            segmentation = segmentation,
            embedding = embedding,
            clustering = cluster,
            minDurationOn = 0.2f,
            minDurationOff = 0.5f,
        )
    val diar = OfflineSpeakerDiarization(null, diarConfig)
    // Release runs in finally so native resources are freed even when processing throws.
    val segments = try {
      diar.process(pcm).toList()
    } finally {
      diar.release()
    }
    if (segments.isEmpty()) throw IllegalArgumentException("未在录音中检测到说话人活动")
    return seconds.map { t ->
      val tf = t.toFloat() + 0.5f // 偏移半秒
      // 优先取包含该时间点的片段，否则取距离最近的片段
      val hit = segments.firstOrNull { tf >= it.start && tf < it.end }
          ?: segments.minByOrNull { dist(tf, it) }
      (hit?.speaker ?: -1) + 1
    }
  }

  private fun dist(t: Float, s: OfflineSpeakerDiarizationSegment): Float {
    return if (t < s.start) s.start - t else if (t >= s.end) t - s.end else 0f
  }
}
