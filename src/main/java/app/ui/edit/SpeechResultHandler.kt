/*
 * Routes a speech callback string to the controller: mode 0 turns it into a live preview, and any
 * other mode ends recognition and reports an error.
 */
package app.ui.edit

class SpeechResultHandler(val v: VoiceInputController, val type: Int) : Function1<String, Unit> {
    override fun invoke(text: String) {
        when (type) {
            0 -> {
                if (!text.isBlank()) {
                    // The preview is only reported; it is never appended to transcript.
                    val combined = if (v.transcript.isNotEmpty()) v.transcript.toString() + " " + text else text
                    v.onResult(combined, false)
                } else if (v.isRecognizing) {
                    val current = v.transcript.toString()
                    v.onResult(current, false)
                }
            }
            else -> {
                v.isRecognizing = false
                v.onError(text)
            }
        }
    }
}
