package app.ui.edit

import android.content.Context
import app.speech.SpeechEngine

class VoiceInputController(
    context: Context,
    val onStart: Function0<kotlin.Unit>,
    val onResult: Function2<in String, in Boolean, kotlin.Unit>,
    val onError: Function1<in String, kotlin.Unit>,
    recognizerFactory: SttRecognizerFactory? = null,
    onRecognizerCreated: Function1<in ModelDownloadSttRecognizer, kotlin.Unit>? = null
) {

    val appContext: Context = context.applicationContext
    val transcript = StringBuilder()
    var isRecognizing = false

    /**
     * Partial results show only the last non-blank sentence, so the preview stays short.
     */
    val recognizer: SpeechEngine = SpeechEngine(
        context,
        { partial ->
            val previewList = runCatching {
                SpeechPreprocessor.splitIntoSentences(partial.trim())
            }.getOrNull()
            val preview = (previewList?.filter { it.isNotBlank() }?.lastOrNull()
                ?: partial.trim())
                .ifBlank { partial.trim() }

            onResult(preview, false)
        },
        SpeechResultHandler(this, 0),
        SpeechResultHandler(this, 1),
        false,
        recognizerFactory,
        onRecognizerCreated,
        { SpeechEnginePreprocessAdapter.logDebug(it) }
    )
}
