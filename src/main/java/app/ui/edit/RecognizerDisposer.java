/*
 * Releases speech recognition when a disposable effect leaves the composition. For kind 0 it stops
 * the holder's SpeechRecognizer and the controller's recognizer; any other kind does nothing.
 */
package app.ui.edit;

import android.speech.SpeechRecognizer;

import androidx.compose.runtime.DisposableEffectResult;


/** Cleanup run when a disposable effect leaves the composition; {@code kind} selects what is released. */
public final class RecognizerDisposer implements DisposableEffectResult {
    /**
     * Only 0 has an action.
     */
    public final int kind;
    /**
     * Cast to SpeechRecognizerHolder for kind 0.
     */
    public final Object owner;
    /**
     * Cast to VoiceInputController for kind 0; a different type fails with ClassCastException at
     * disposal.
     */
    public final Object extra;

    public RecognizerDisposer(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void dispose() {
        // Kind 0 expects a SpeechRecognizerHolder and a VoiceInputController.
        switch (this.kind) {
            case 0:
                SpeechRecognizerHolder speechRecognizerHolder = (SpeechRecognizerHolder) owner;
                speechRecognizerHolder.isRecognizing = false;
                SpeechRecognizer speechRecognizer = speechRecognizerHolder.recognizer;
                if (speechRecognizer != null) {
                    speechRecognizer.destroy();
                }
                // Nulling the field after destroy keeps later code from reaching the destroyed
                // recognizer. destroy is skipped when no recognizer was ever created.
                speechRecognizerHolder.recognizer = null;
                VoiceInputController voiceInputController = (VoiceInputController) extra;
                voiceInputController.isRecognizing = false;
                // stop receives, as its callback, an ActionRunnable bound to the controller with
                // kind 1.
                voiceInputController.recognizer.stop(new ActionRunnable(voiceInputController, 1));
                break;
        }
    }
}
