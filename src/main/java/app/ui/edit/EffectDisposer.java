package app.ui.edit;

import android.media.MediaPlayer;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;

import java.util.Iterator;

import app.ui.meeting.SpeakerDiarizer;

import kotlin.Unit;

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
        Unit unitValue;
        Iterator it;
        // Kinds 0 to 5 each expect their own target type, and any other kind is treated as a
        // d.m_2. A target of the wrong type fails with ClassCastException at disposal.
        switch (this.kind) {
            case 0:
                ((MediaPlayer) this.target).release();
                break;
            case 1:
                ((NoteEditViewModel) this.target).cancelRecognition();
                break;
            case 2:
                SpeakerDiarizer speakerDiarizer = (SpeakerDiarizer) this.target;
                speakerDiarizer.cancelled = false;
                speakerDiarizer.recorder.stop();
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
            case 4:
                f.c_2 launcher = ((d.a_2) this.target).a;
                if (launcher != null) {
                    launcher.b();
                    unitValue = Unit.INSTANCE;
                } else {
                    unitValue = null;
                }
                // A null launcher makes disposal throw instead of being skipped quietly.
                if (unitValue == null) {
                    throw new IllegalStateException("Launcher has not been initialized".toString());
                }
                break;
            case 5:
                // Every element is cancelled in iteration order, and an empty collection does
                // nothing.
                it = ((d.f_2) this.target).b.iterator();
                while (it.hasNext()) {
                    ((c.c_2) it.next()).cancel();
                }
                break;
            default:
                it = ((d.m_2) this.target).b.iterator();
                while (it.hasNext()) {
                    ((c.c_2) it.next()).cancel();
                }
                break;
        }
    }
}
