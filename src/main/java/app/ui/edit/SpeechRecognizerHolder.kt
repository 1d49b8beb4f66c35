package app.ui.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * The system speech recognizer (android.speech), the fallback when the offline model cannot run.
 * [SpeechRecognitionListener] forwards its callbacks: [onReady] once listening, [onTranscript] with
 * partial (false) and final (true) text, [onFinish] with null on success or an error message.
 */
class SpeechRecognizerHolder(
    val context: Context,
    @JvmField val onReady: () -> Unit,
    @JvmField val onTranscript: (String, Boolean) -> Unit,
    @JvmField val onFinish: (String?) -> Unit,
) {
    @JvmField var listening = false
    @JvmField var isRecognizing = false
    @JvmField var recognizer: SpeechRecognizer? = null

    /** Starts listening, creating the recognizer on first use. */
    fun start() {
        val current = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(SpeechRecognitionListener(this))
            recognizer = it
        }
        isRecognizing = true
        current.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        )
    }

    /** Used when the offline engine reported an error: dictation goes on with the system recognizer. */
    fun fallbackToSystem() = start()

    companion object {
        /** The best result of a results bundle, or null when it holds no non-blank text. */
        @JvmStatic
        fun extractText(holder: SpeechRecognizerHolder, bundle: Bundle?): String? =
            bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.takeIf { it.isNotBlank() }
    }
}
