/*
 * Runs a voice-input step chosen by kind: 0 sets isRecognizing and calls onStart, and any other
 * kind finishes the session.
 */
package app.ui.edit

class ActionRunnable(private val owner: VoiceInputController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                owner.isRecognizing = true
                owner.onStart()
            }
            else -> {
                val text =
                    if (owner.transcript.isNotEmpty()) owner.transcript.toString() else null
                if (text != null) owner.onResult(text, true)
                // This is called even when the transcript is empty, after any final result has
                // been delivered.
                owner.onError(null)
            }
        }
    }
}
