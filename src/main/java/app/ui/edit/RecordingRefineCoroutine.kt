package app.ui.edit

import app.speech.SpeechModels
import app.speech.WavReader
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从磁盘录音离线精修，结果保存为 firered_refine。
 */
internal suspend fun NoteEditorViewModel.refineRecording(audioPath: String) {
    try {
        val audio = File(audioPath)
        if (!audio.isFile) {
            throw IllegalStateException("录音文件不存在或已损坏")
        }
        val segments = SpeechModels.segmentAudio(context, audio)
        if (segments.isEmpty()) {
            throw IllegalStateException("未在录音中检测到语音")
        }

        val tier = SpeechModels.memoryTier(context, true)
        // 以 16000 个采样为一秒
        val totalSeconds = segments.sumOf { (it.endExclusive - it.start).toDouble() }.toFloat() / 16000
        // totalSeconds and startedAtMs feed runRecognition; segments of 32000 and 16000 samples
        // give totalSeconds 3.0.
        val startedAtMs = System.currentTimeMillis()

        // use closes the reader even when recognition throws or is cancelled.
        val text = WavReader(audio).use { wavView ->
            withContext(Dispatchers.Default) {
                runRecognition(
                    totalSegments = segments.size,
                    tier = tier,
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
        throw e
    } catch (e: Exception) {
        refineState.value = Error(e.message ?: "精修失败")
    } finally {
        // Runs on every exit path, so refineJob is always cleared.
        refineJob = null
    }
}
