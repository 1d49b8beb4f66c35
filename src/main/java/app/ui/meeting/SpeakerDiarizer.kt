package app.ui.meeting

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.speech.ErrorCallback
import app.speech.ModelStore
import app.speech.SpeechEngine
import app.speech.UiLambda
import app.ui.edit.TextCallbackHandler
import com.k2fsa.sherpa.onnx.FastClusteringConfig
import com.k2fsa.sherpa.onnx.OfflineSpeakerDiarization
import com.k2fsa.sherpa.onnx.OfflineSpeakerDiarizationConfig
import com.k2fsa.sherpa.onnx.OfflineSpeakerDiarizationSegment
import com.k2fsa.sherpa.onnx.OfflineSpeakerSegmentationModelConfig
import com.k2fsa.sherpa.onnx.OfflineSpeakerSegmentationPyannoteModelConfig
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractorConfig
import java.io.File
import java.io.RandomAccessFile

/** SpeakerDiarizer：对录音做离线说话人分离，并为各时间点分配说话人编号。 */
class SpeakerDiarizer(
    context: Context,
    private val contentRenderer: TextCallbackHandler,
    private val onSegments: ComposableSingletonsHolder,
    private val onError: ComposableSingletonsHolder,
    private val onStateChanged: UiLambda,
    private val coroutineScope: AppIcons,
    configProvider: MeetingActionLambda,
    modelName: ComposableSingletonsHolder,
    private val ioScope: ErrorCallback,
) {
  private val appContext = context.applicationContext
  private val mainHandler = Handler(Looper.getMainLooper())
  private val listeners = mutableListOf<Any>()
  private val pendingTasks = mutableListOf<Any>()
  /**
   * Recognizer callbacks are reposted to the main thread before reaching the renderer.
   */
  private val recorder =
      SpeechEngine(
          appContext,
          contentRenderer = { text, isFinal, speaker ->
            mainHandler.post { contentRenderer(text, isFinal, speaker) }
          },
          speakerLevelListener = { mainHandler.post { } },
          micLevelListener = { },
          meeting = true,
          configProvider = configProvider,
          modelName = modelName,
          onSpeakerCorrection = { first, second -> ioScope(first, second) },
      )
  private var pendingFile: File? = null
  private var running = false
  private var cancelled = false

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
