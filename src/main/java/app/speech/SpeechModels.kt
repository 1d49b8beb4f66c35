/*
 * Holds process-wide sherpa-onnx objects and builds the offline recognizer and the voice-activity
 * segmentation used for transcription. createRecognizer turns an engine choice into a model config
 * that points at files in ModelManager's directories. getOrCreateRecognizer caches one recognizer
 * under a lock and replaces it when the caller's key changes. recommendedThreadCount picks a
 * thread count from currently available memory. segmentAudio feeds a WAV file through Silero VAD
 * in fixed windows, then merges the detected speech spans into longer chunks, splitting them once
 * about 30 seconds have accumulated.
 */
package app.speech

import android.app.ActivityManager
import android.content.Context
import com.k2fsa.sherpa.onnx.OfflineDolphinModelConfig
import com.k2fsa.sherpa.onnx.OfflineModelConfig
import com.k2fsa.sherpa.onnx.OfflineParaformerModelConfig
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig
import com.k2fsa.sherpa.onnx.OfflineSenseVoiceModelConfig
import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiser
import com.k2fsa.sherpa.onnx.SileroVadModelConfig
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractor
import com.k2fsa.sherpa.onnx.Vad
import com.k2fsa.sherpa.onnx.VadModelConfig
import java.io.File
import java.io.IOException

/**
 * 转写编排：App 侧 VAD 分段；sherpa-onnx 离线识别。
 * 识别器单例：synchronized 保护，避免并发读写脏。
 */
object SpeechModels {
    /**
     * Guards recognizer and recognizerKey together in getOrCreateRecognizer, so the key is changed
     * together with the instance it describes.
     */
    val lock = Any()
    var recognizer: OfflineRecognizer? = null
    var recognizerKey: String? = null
    var vad: Vad? = null
    var denoiser: OfflineSpeechDenoiser? = null
    var extremeDenoiser: OfflineSpeechDenoiser? = null
    var speakerExtractor: SpeakerEmbeddingExtractor? = null

    /** 按引擎类型创建离线识别器；useFullModel 时 SenseVoice 使用非量化模型。 */
    @JvmStatic
    fun createRecognizer(context: Context, type: AsrEngine, useFullModel: Boolean): OfflineRecognizer {
        val modelConfig = when (type) {
            AsrEngine.SENSE_VOICE -> {
                // useFullModel selects the non-quantized model.onnx, otherwise the int8 file; both
                // use the same tokens.txt.
                val modelFile = if (useFullModel) {
                    File(ModelManager.senseVoiceDir(context), "model.onnx")
                } else {
                    File(ModelManager.senseVoiceDir(context), "model.int8.onnx")
                }
                // The language is set to auto so the model detects it per segment.
                val senseVoiceConfig = OfflineSenseVoiceModelConfig(modelFile.absolutePath, "auto", true)
                OfflineModelConfig(
                    senseVoice = senseVoiceConfig,
                    numThreads = 2,
                    debug = false,
                    tokens = File(ModelManager.senseVoiceDir(context), "tokens.txt").absolutePath,
                )
            }
            AsrEngine.PARAFORMER -> {
                val paraformerConfig = OfflineParaformerModelConfig(
                    File(ModelManager.paraformerDir(context), "model.int8.onnx").absolutePath,
                )
                OfflineModelConfig(
                    paraformer = paraformerConfig,
                    numThreads = 2,
                    debug = false,
                    tokens = File(ModelManager.paraformerDir(context), "tokens.txt").absolutePath,
                )
            }
            AsrEngine.DOLPHIN -> {
                val dolphinConfig = OfflineDolphinModelConfig(
                    File(ModelManager.dolphinDir(context), "model.int8.onnx").absolutePath,
                )
                OfflineModelConfig(
                    dolphin = dolphinConfig,
                    numThreads = 2,
                    debug = false,
                    tokens = File(ModelManager.dolphinDir(context), "tokens.txt").absolutePath,
                )
            }
        }
        // A null asset manager makes sherpa-onnx load the paths from the file system rather than
        // from APK assets.
        return OfflineRecognizer(null, OfflineRecognizerConfig(modelConfig = modelConfig))
    }

    /** 按可用内存（GB）推荐识别线程数。 */
    fun recommendedThreadCount(context: Context, useFullModel: Boolean): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Divides by 2^30 bytes, so 3,221,225,472 available bytes gives 3.0.
        val availableGb = memoryInfo.availMem.toDouble() / 1073741824L
        if (useFullModel) {
            // The full model is capped at 2 threads: 3.0 GB gives 2 and 2.9 GB gives 1.
            return if (availableGb >= 3.0) 2 else 1
        }
        // Quantized models: 3.5 GB gives 3, 2.0 GB gives 2 and 1.2 GB gives 1.
        return when {
            availableGb >= 3.0 -> 3
            availableGb >= 1.5 -> 2
            else -> 1
        }
    }

    /** 按 key 复用识别器；key 变化时释放旧识别器并重新创建。 */
    fun getOrCreateRecognizer(key: String, factory: () -> OfflineRecognizer): OfflineRecognizer =
        synchronized(lock) {
            // A different key releases the native recognizer before the reference is dropped, so
            // at most one recognizer is held in this field.
            if (recognizer != null && recognizerKey != key) {
                recognizer?.release()
                recognizer = null
                recognizerKey = null
            }
            if (recognizer == null) {
                // The factory runs inside the lock, so concurrent callers wait instead of each
                // building a recognizer.
                recognizer = factory()
                recognizerKey = key
            }
            recognizer!!
        }

    /** 用 Silero VAD 边界切分音频，返回采样区间。 */
    @Throws(IOException::class)
    fun segmentAudio(context: Context, audioFile: File): List<SegmentRange> {
        WavReader(audioFile).use { wav ->
            val sampleCount = wav.sampleCount
            // An empty file returns no segments before the VAD model is loaded.
            if (sampleCount <= 0) return emptyList()

            val segments = mutableListOf<SegmentRange>()
            val vadModelPath = ModelManager.vadModelFile(context).absolutePath
            // Durations are in seconds and windowSize is in samples; 512 must match the slice size
            // fed below.
            val sileroVadConfig = SileroVadModelConfig(
                model = vadModelPath,
                threshold = 0.5f,
                minSilenceDuration = 0.5f,
                minSpeechDuration = 0.2f,
                windowSize = 512,
                maxSpeechDuration = 30.0f,
            )
            val vadConfig = VadModelConfig(
                sileroVadModelConfig = sileroVadConfig,
                sampleRate = 16000,
                numThreads = 1,
            )
            // 512,000 samples per read bounds memory on long recordings. This is exactly 1000
            // windows, so only the last chunk can leave a tail shorter than 512 samples, and that
            // tail is not fed.
            val chunkSize = 16000 * 32  // 32秒读取块
            var offset = 0L

            val vadInstance = Vad(null, vadConfig)
            try {
                while (offset < sampleCount) {
                    val readSize = minOf(chunkSize.toLong(), sampleCount - offset).toInt()
                    // The range is absolute in the file, so the VAD sees one continuous stream
                    // across chunk boundaries.
                    val samples = wav.readSamples(SegmentRange(offset.toInt(), offset.toInt() + readSize))

                    // 逐帧喂给 VAD
                    val windowSize = 512
                    var samplesOffset = 0
                    while (samplesOffset + windowSize <= readSize) {
                        vadInstance.acceptWaveform(samples.copyOfRange(samplesOffset, samplesOffset + windowSize))
                        samplesOffset += windowSize
                    }

                    offset += readSize
                }
                // flush closes any speech span still open at the end of input so that it appears
                // in the queue.
                vadInstance.flush()

                // 从 VAD 输出提取语音段
                val rawSegments = mutableListOf<Pair<Int, Int>>()
                while (!vadInstance.empty()) {
                    val seg = vadInstance.front()
                    vadInstance.pop()
                    val segmentStart = seg.start
                    // Start plus the sample count gives an exclusive end in absolute sample
                    // positions.
                    val segmentEnd = segmentStart + seg.samples.size
                    rawSegments += segmentStart to segmentEnd
                }

                // 合并相邻 VAD 段：累积超过 30 秒且切点前的段 ≥ 15 秒时切段
                val MAX_CHUNK_SEC = 30f
                val MIN_SPLIT_CHUNK_SEC = 15f  // 切点前的段须 ≥ 15 秒，否则不切
                val SAMPLE_RATE_F = 16000f
                var currentStart = -1
                var currentEnd = -1 // 上一段 VAD 的 end（实际语音结束，非段首）
                // Example with spans 0–10 s, 12–25 s and 27–35 s. The second span brings the chunk
                // to 25 s, which is within 30 s, so it extends to 25. The third would reach 35 s
                // and the pending chunk is 25 s, so 0–25 s is emitted and a new chunk starts at 27
                // s. The final chunk is 27–35 s.
                for (seg in rawSegments) {
                    val segStart = seg.first
                    val segEnd = seg.second
                    if (currentStart < 0) {
                        currentStart = segStart
                        currentEnd = segEnd
                        continue
                    }

                    val accumulatedDuration = (segEnd - currentStart) / SAMPLE_RATE_F
                    if (accumulatedDuration > MAX_CHUNK_SEC) {
                        // 累积过长，检查切点前的段是否足够长
                        val chunkDuration = (currentEnd - currentStart) / SAMPLE_RATE_F
                        // A pending chunk under 15 s keeps absorbing spans past 30 s, so an
                        // emitted chunk can exceed 30 s.
                        if (chunkDuration >= MIN_SPLIT_CHUNK_SEC) {
                            // 切点用 currentEnd（实际语音结束），而非 segEnd（下一段段首）
                            segments.add(SegmentRange(currentStart, currentEnd))
                            currentStart = segStart
                        }
                    }
                    currentEnd = segEnd
                }
                if (currentStart >= 0) {
                    segments.add(SegmentRange(currentStart, currentEnd))
                }
            } finally {
                // Native VAD resources are released even when reading or the VAD calls throw.
                vadInstance.release()
            }

            // 过滤过短片段（< 0.1s = 1600 samples）
            return segments.filter { it.endExclusive - it.start >= 1600 }
        }
    }

}
