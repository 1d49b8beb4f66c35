/*
 * Saves one call to LiveWaveform (a float, a boolean and a Modifier) so the Compose runtime can
 * restart it with a new Composer.
 */
package app.ui.meeting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FloatComposable implements d2.d_2 {
    public final float size;
    public final boolean enabled;
    public final Modifier modifier;
    public final int flags;

    public FloatComposable(float size, boolean enabled, Modifier modifier, int flags) {
        this.size = size;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Integer) changed).getClass();
        // The caller's changed value is only checked to be non-null. The stored flags, ORed with 1
        // and passed through updateChangedFlags, are what LiveWaveform receives.
        MeetingScreenKt.LiveWaveform(this.size, this.enabled, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return P1.B_2.a;
    }
}
