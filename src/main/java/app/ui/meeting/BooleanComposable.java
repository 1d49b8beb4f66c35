/*
 * Stores the arguments of one RecordingStatus call so the Compose runtime can call it again later
 * with only a Composer and a changed value.
 */
package app.ui.meeting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class BooleanComposable implements d2.d_2 {
    public final boolean enabled;
    public final boolean checked;
    public final int flags;

    public BooleanComposable(int flags, boolean enabled, boolean checked) {
        this.enabled = enabled;
        this.checked = checked;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Integer) changed).intValue();
        // The passed changed value is unboxed and dropped; the saved flags, with bit 1 ORed in and
        // run through updateChangedFlags, go to RecordingStatus instead, so it is treated as a
        // forced recomposition.
        MeetingScreenKt.RecordingStatus(this.enabled, this.checked, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return P1.B_2.a;
    }
}
