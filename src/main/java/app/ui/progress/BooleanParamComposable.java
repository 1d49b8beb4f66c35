/*
 * Stores the arguments of one GradientProgressKt.StreamingBusyBar call so it can be replayed with
 * the same values each time invoke supplies a composer.
 */
package app.ui.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class BooleanParamComposable implements d2.d_2 {
    public final boolean enabled;
    public final Modifier modifier;
    public final Float value;
    public final String label;
    public final d2.a_2 onClick;
    public final int flags;
    public final int extraFlags;

    public BooleanParamComposable(boolean enabled, Modifier modifier, Float value, String label, d2.a_2 onClick, int flags, int extraFlags) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.value = value;
        this.label = label;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        // The flags argument passed to invoke is ignored; the flags captured at construction, with
        // bit 0 set, go through updateChangedFlags, and extraFlags is passed on unchanged.
        GradientProgressKt.StreamingBusyBar(this.enabled, this.modifier, this.value, this.label, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return P1.B_2.a;
    }
}
