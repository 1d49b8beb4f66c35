package app.ui.edit;

import android.speech.SpeechRecognizer;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;

import java.util.Iterator;
import java.util.List;

/** Cleanup run when a disposable effect leaves the composition; {@code kind} selects what is released. */
public final class RecognizerDisposer implements DisposableEffectResult {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public RecognizerDisposer(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void dispose() {
        // Kind 0 expects a SpeechRecognizerHolder and a VoiceInputController. Any kind other than
        // 0 or 1 expects a State holding a List.
        switch (this.kind) {
            case 0:
                SpeechRecognizerHolder speechRecognizerHolder = (SpeechRecognizerHolder) owner;
                // The flag is cleared before destroy(), and the field is nulled afterwards. A
                // second disposal therefore skips destroy() but still stops the controller's
                // recognizer.
                speechRecognizerHolder.isRecognizing = false;
                SpeechRecognizer speechRecognizer = speechRecognizerHolder.recognizer;
                if (speechRecognizer != null) {
                    speechRecognizer.destroy();
                }
                speechRecognizerHolder.recognizer = null;
                VoiceInputController voiceInputController = (VoiceInputController) extra;
                voiceInputController.isRecognizing = false;
                voiceInputController.recognizer.stop();
                break;
            case 1:
                ((m0.k_2) owner).l.b((androidx.lifecycle.t_2) extra);
                break;
            default:
                // The list is read once, at disposal. An empty list does nothing.
                Iterator it = ((List) ((State) owner).getValue()).iterator();
                while (it.hasNext()) {
                    ((n0.i) extra).b()
                            .b((m0.k_2) it.next());
                }
                break;
        }
    }
}
