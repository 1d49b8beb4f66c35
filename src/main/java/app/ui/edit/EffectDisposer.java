package app.ui.edit;

import android.media.MediaPlayer;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

import app.ui.meeting.SpeakerDiarizer;


/** Cleanup run when a disposable effect leaves the composition; {@code kind} selects what is released. */
public final class EffectDisposer implements DisposableEffectResult {

    public final Object target;
    public final int kind;

    public EffectDisposer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void dispose() {
        // Kinds 0 to 3 each expect their own target type. A target of the wrong type fails with
        // ClassCastException at disposal.
        switch (this.kind) {
            case 0:
                ((MediaPlayer) this.target).release();
                break;
            case 1:
                ((NoteEditViewModel) this.target).cancelRecognition();
                break;
            case 2:
                SpeakerDiarizer speakerDiarizer = (SpeakerDiarizer) this.target;
                speakerDiarizer.setCancelled(false);
                speakerDiarizer.getRecorder().stop(() -> kotlin.Unit.INSTANCE);
                break;
            case 3:
                Window window = (Window) this.target;
                // A null window is allowed and skipped.
                if (window != null) {
                    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. Clearing it lets the
                    // screen turn off again after the effect leaves.
                    window.clearFlags(128);
                }
                break;
        }
    }
}
