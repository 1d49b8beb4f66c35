/*
 * Decodes an audio URI to sample data off the main thread, transcribes it with ModelStore, and
 * inserts the result as a new note that becomes pendingNote. Failures and cancellation become
 * messages in errorMessage, and processing and importJob are reset on every exit.
 */
package app.notes.ui

import android.net.Uri
import app.audio.decodeAudio
import app.speech.ModelStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun NoteListViewModel.transcribeAudioToNote(uri: Uri, fileName: String) {
    val appCtx = this.appContext

    try {
        val wavData = withContext(Dispatchers.Default) { decodeAudio(appCtx, uri) }
        val samplesPerChannel = wavData.size

        // Inputs of 16,000 or fewer samples are rejected: a size of 16,000 throws and 16,001
        // continues. The throw is caught below, so its message is shown after the failure prefix.
        if (samplesPerChannel <= 16_000) {
            throw IllegalArgumentException("\u97f3\u9891\u8fc7\u77ed\u6216\u65e0\u6cd5\u89e3\u7801")
        }

        val text = ModelStore.transcribe(appCtx, wavData)
        if (text.isBlank()) {
            throw IllegalArgumentException("\u672a\u8bc6\u522b\u51fa\u8bed\u97f3\u5185\u5bb9")
        }

        val insertedNote = this.insertNote(fileName, text, "\u5bfc\u5165")

        this.pendingNote.value = insertedNote
        this.errorMessage.value = "\u8f6c\u5199\u5b8c\u6210\uff0c\u5df2\u751f\u6210\u7b14\u8bb0"
    } catch (e: CancellationException) {
        this.errorMessage.value = "\u5df2\u53d6\u6d88\u8f6c\u5199"
        throw e
    } catch (e: Exception) {
        val msg = e.message
        val errorMsg =
            when {
                msg?.contains("\u97f3\u9891\u8f68\u9053", false) == true ->
                    "\u8be5\u6587\u4ef6\u65e0\u97f3\u8f68\uff0c\u65e0\u6cd5\u8f6c\u5199"
                else ->
                    "\u8f6c\u5199\u5931\u8d25\uff1a" + (e.message ?: "\u672a\u77e5\u9519\u8bef")
            }

        this.errorMessage.value = errorMsg
    } finally {
        this.processing.value = false
        this.importJob = null
    }
}
