/*
 * Saves two booleans, an untyped target and flags so the Compose runtime can restart either
 * IdleHint or RecordButton. The variant chooses which one, and the target is cast to match: a
 * Modifier for IdleHint, a d2.a_2 action for RecordButton.
 */
package app.ui.meeting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ToggleButtonComposable implements d2.d_2 {

    public final int variant;
    public final boolean enabled;
    public final boolean recording;

    /**
     * Its type depends on variant: variant 0 needs a Modifier, any other value needs a d2.a_2, or
     * invoke throws ClassCastException.
     */
    public final Object target;

    public final int flags;

    public ToggleButtonComposable(boolean enabled, boolean recording, Object target, int flags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.recording = recording;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        Integer num = (Integer) changed;
        int changedFlags = this.flags;
        int kind = this.variant;
        Integer num2 = num;
        // Only 0 selects IdleHint; every other variant renders RecordButton with target as its
        // action.
        switch (kind) {
            case 0:
                boolean recordingNow = this.recording;
                Modifier modifier = (Modifier) this.target;
                // The changed value is only checked to be non-null; the saved flags, not the
                // caller's, drive recomposition.
                num2.getClass();
                MeetingScreenKt.IdleHint(this.enabled, recordingNow, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return P1.B_2.a;
            default:
                num2.intValue();
                // The same two booleans feed RecordButton; with bit 1 set through
                // updateChangedFlags, it recomposes on each restart.
                MeetingScreenKt.RecordButton(this.enabled, this.recording, (d2.a_2) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return P1.B_2.a;
        }
    }
}
