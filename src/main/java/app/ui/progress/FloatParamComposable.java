/*
 * Stores the arguments of one GradientProgressKt.BrandProgressBar call, a nullable Float, a
 * Modifier, a float and a boolean, and replays them on invoke.
 */
package app.ui.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FloatParamComposable implements d2.d_2 {
    public final Float value;
    public final Modifier modifier;
    public final float amount;
    public final boolean enabled;
    public final int flags;
    public final int extraFlags;

    public FloatParamComposable(Float value, Modifier modifier, float amount, boolean enabled, int flags, int extraFlags) {
        this.value = value;
        this.modifier = modifier;
        this.amount = amount;
        this.enabled = enabled;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        // The flags argument invoke receives is ignored; the captured flags with bit 0 set go
        // through updateChangedFlags, and extraFlags is passed unchanged.
        GradientProgressKt.BrandProgressBar(this.value, this.modifier, this.amount, this.enabled, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return P1.B_2.a;
    }
}
