/*
 * Handles a long press on the voice-input control by toggling speech recognition after a haptic
 * pulse. If the flag in isListening, read through isPermissionRequested, is set, it stops the
 * controller's recognizer and the platform SpeechRecognizer. Otherwise, if RECORD_AUDIO is
 * granted, it hands off to handleModelDownload with the model, retry, language and transcript
 * state. If it is not granted, it sets permissionRationale to RATIONALE. All state it changes
 * lives in the captured MutableStates and the controller, which it shares with the code that built
 * it.
 */
package app.ui.edit;

import android.content.Context;
import android.speech.SpeechRecognizer;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;

import app.speech.DownloadState;

public final class LongPressHandler implements d2.a_2 {
    public final HapticFeedback haptics;

    public final VoiceInputController speechController;

    public final SpeechRecognizerHolder recognizerHolder;

    public final MutableState isListening;

    public final Context context;

    public final DownloadState modelState;

    public final MutableState retryFlag;

    public final MutableState languageState;

    public final MutableState transcriptState;

    public final MutableState permissionRationale;

    public LongPressHandler(HapticFeedback haptics, VoiceInputController speechController, SpeechRecognizerHolder recognizerHolder, MutableState isListening, Context context, DownloadState modelState, MutableState retryFlag, MutableState languageState, MutableState transcriptState, MutableState permissionRationale) {
        this.haptics = haptics;
        this.speechController = speechController;
        this.recognizerHolder = recognizerHolder;
        this.isListening = isListening;
        this.context = context;
        this.modelState = modelState;
        this.retryFlag = retryFlag;
        this.languageState = languageState;
        this.transcriptState = transcriptState;
        this.permissionRationale = permissionRationale;
    }

    @Override
    public final Object invoke() {
        int longPress = HapticFeedbackType.Companion.getLongPress_5zf0vsI();
        // Feedback fires before any branch, so every press gets a pulse, even one that ends at the
        // permission rationale.
        this.haptics.performHapticFeedback_CdsT49E(longPress);
        VoiceInputController controller;
        if (NoteEditScreenKt.isPermissionRequested(this.isListening)) {
            // Stop an ongoing recognition
            controller = this.speechController;
            // Clearing isRecognizing before the stop call means a later press skips this block
            // until something sets the flag true again.
            if (controller.isRecognizing) {
                controller.isRecognizing = false;
                VoiceInputCallback callback = new VoiceInputCallback(controller, 1);
                controller.recognizer.p(callback);
            }

            // The holder's recognizer may be null, so it is stopped only when one exists.
            SpeechRecognizer recognizer = this.recognizerHolder.recognizer;
            if (recognizer != null) {
                recognizer.stopListening();
            }
        } else if (D.h_2.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") == 0) {
            NoteEditScreenKt.handleModelDownload(this.speechController, this.modelState, this.retryFlag, this.languageState, this.transcriptState);
        } else {
            // Only the rationale state is changed here; nothing starts recording.
            MutableState rationale = this.permissionRationale;
            PermissionStatus status = PermissionStatus.RATIONALE;
            rationale.setValue(status);
        }

        return P1.B_2.a;
    }
}
