/*
 * Re-recognizes a saved recording offline. The file is split into speech segments, which are
 * decoded on the Default dispatcher, and the joined text is stored as the firered_refine AI
 * result. refineRecording owns the refine state and refineJob: state returns to Idle on success or
 * cancellation, becomes an Error on any other failure, and refineJob is cleared in every case.
 * runRecognition runs the per-segment loop and reports progress after each segment.
 */
package app.ui.edit

import app.speech.SegmentRange
import app.speech.SpeechModels
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import app.speech.WavReader
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从磁盘录音离线精修，结果保存为 firered_refine。
 */
internal suspend fun NoteEditViewModel.refineRecording(audioPath: String) {
    try {
        val audio = File(audioPath)
        if (!audio.isFile) {
            throw IllegalStateException("录音文件不存在或已损坏")
        }
        val segments = SpeechModels.segmentAudio(context, audio)
        if (segments.isEmpty()) {
            throw IllegalStateException("未在录音中检测到语音")
        }

        // 以 16000 个采样为一秒
        val totalSeconds = segments.sumOf { (it.endExclusive - it.start).toDouble() }.toFloat() / 16000
        val startedAtMs = System.currentTimeMillis()

        val text = WavReader(audio).use { wavView ->
            withContext(Dispatchers.Default) {
                runRecognition(
                    totalSegments = segments.size,
                    totalSeconds = totalSeconds,
                    startedAtMs = startedAtMs,
                    wav = wavView,
                    segments = segments,
                )
            }
        }
        if (text.isBlank()) {
            throw IllegalStateException("精修未识别出内容")
        }
        saveAiResult("firered_refine", text)
        refineState.value = Idle
    } catch (e: CancellationException) {
        refineState.value = Idle
        // Cancellation is rethrown after the state reset, so the coroutine still ends as
        // cancelled.
        throw e
    } catch (e: Exception) {
        refineState.value = Error(e.message ?: "精修失败")
    } finally {
        refineJob = null
    }
}

/**
 * Decodes each speech segment of the recording with the FireRed recognizer; after every segment
 * the refine state shows the progress and the time left. Non-blank segment texts are joined.
 */
internal fun NoteEditViewModel.runRecognition(
    totalSegments: Int,
    totalSeconds: Float,
    startedAtMs: Long,
    wav: WavReader,
    segments: List<SegmentRange>,
): String {
    val recognizer = RecognizerFactory(this, 3)() as OfflineRecognizer
    val decode = TranscribeCallback(this, 2)
    val progress = RemainingTimeCalculator(this, totalSeconds, startedAtMs)
    val texts = ArrayList<String>()
    try {
        segments.forEachIndexed { index, segment ->
            texts += decode(recognizer, wav.readSamples(segment)) as String
            progress(index + 1, totalSegments)
        }
    } finally {
        // The recognizer is released even when decoding a segment throws.
        recognizer.release()
    }
    return texts.filter { it.isNotBlank() }.joinToString("\n")
}
