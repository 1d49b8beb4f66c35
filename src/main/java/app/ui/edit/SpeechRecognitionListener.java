/*
 * Forwards Android speech recognition events to callbacks held by SpeechRecognizerHolder and keeps
 * its listening flag current. Ready sets listening and calls onReady, while partial and final
 * results pass extracted text to onTranscript with false or true. Final results and errors both
 * clear listening and end with onFinish, which gets null on success and a message carrying the
 * error code on failure. The remaining events are ignored.
 */
package app.ui.edit;

import android.os.Bundle;
import android.speech.RecognitionListener;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final SpeechRecognizerHolder holder;

    public SpeechRecognitionListener(SpeechRecognizerHolder speechRecognizerHolder) {
        this.holder = speechRecognizerHolder;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        this.holder.listening = true;
        this.holder.onReady.invoke();
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // extractText may give null, in which case no transcript is sent for this update.
        String text = SpeechRecognizerHolder.extractText(this.holder, bundle);
        if (text != null) {
            this.holder.onTranscript.invoke(text, false);
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        this.holder.listening = false;
        String text = SpeechRecognizerHolder.extractText(this.holder, bundle);
        if (text != null) {
            this.holder.onTranscript.invoke(text, true);
        }
        this.holder.onFinish.invoke(null);
    }

    @Override
    public void onError(int error) {
        this.holder.listening = false;
        this.holder.onFinish.invoke("语音识别失败（错误码 " + error + "）");
    }
}
