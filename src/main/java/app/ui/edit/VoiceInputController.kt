/*
 * Owns a speech engine and the accumulated transcript. Finished utterances go into the transcript,
 * partial results go out as a preview through onResult, and errors go through onError.
 */
package app.ui.edit

import android.content.Context
import app.speech.RecognizerConfig
import app.speech.SpeechEngine

class VoiceInputController(
    context: Context,
    val onStart: () -> Unit,
    val onResult: (String, Boolean) -> Unit,
    val onError: (String?) -> Unit,
    recognizerFactory: () -> RecognizerConfig = { RecognizerConfig() },
    onRecognizerCreated: (Float) -> Unit = {}
) {

    val appContext: Context = context.applicationContext
    @JvmField
    val transcript = StringBuilder()
    @JvmField
    var isRecognizing = false

    @JvmField
    val recognizer: SpeechEngine = SpeechEngine(
        context,
        { _, text, _ ->
            // TextCallbackHandler 0: a finished utterance joins the transcript with one space.
            transcript.apply { if (length > 0) append(' '); append(text) }
            onResult(transcript.toString(), false)
        },
        SpeechResultHandler(this, 1),
        { partial ->
            val previewList = runCatching {
                // The split happens after sentence punctuation, so each piece keeps its mark:
                // "Done. Next" gives "Done." and " Next", and the preview shows only the last
                // unfinished sentence.
                partial.trim().split(Regex("(?<=[。！？.!?])"))
            }.getOrNull()
            // A failed split or an all-blank list falls back to the whole trimmed partial.
            val preview = (previewList?.filter { it.isNotBlank() }?.lastOrNull()
                ?: partial.trim())
                .ifBlank { partial.trim() }

            SpeechResultHandler(this, 0)(preview)
        },
        false,
        recognizerFactory,
        onRecognizerCreated,
        { _, _ -> }
    )
}
