/*
 * Decodes the audio at the given uri into samples, transcribes them, and imports the text as a
 * note in the current folder under the given key. The outcome is reported through the
 * error-message flow. Afterwards the transcribing flag is always reset and the import job
 * reference is cleared.
 */
package app.starmap

import android.net.Uri
import app.speech.AudioDecoder
import app.speech.ModelStore
import java.util.concurrent.CancellationException

class TranscribeAudioJob(
    private val viewModel: MindMapViewModel,
    private val uri: Uri,
    private val currentFolder: String,
    private val key: String
) {
    suspend fun run() {
        try {
            val samples = AudioDecoder.decodeToFloats(viewModel.context, uri)
            if (samples.size <= 16000) throw IllegalArgumentException("音频过短或无法解码")
            val raw = ModelStore.transcribe(viewModel.context, samples)
            if (raw.isBlank()) throw IllegalArgumentException("未识别出语音内容")
            viewModel.importNote(currentFolder, raw, key)
            viewModel._errorMessage.tryEmit("转写完成，新星已点亮")
        } catch (e: CancellationException) {
            viewModel._errorMessage.tryEmit("已取消转写")
            // The rethrow lets cancellation propagate. This catch must come before the generic
            // Exception catch, which would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            viewModel._errorMessage.tryEmit(
                if (e.message?.contains("音频轨道") == true) "该文件无音轨，无法转写"
                else "转写失败：${e.message ?: "未知错误"}"
            )
        } finally {
            viewModel._isTranscribing.value = false
            viewModel.importJob = null
        }
    }
}
