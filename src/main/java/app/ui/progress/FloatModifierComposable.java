/*
 * Stores the arguments of one ImportProgressKt.GradientProgressBar call and replays them whenever
 * invoke is called with a composer.
 */
package app.ui.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FloatModifierComposable implements d2.d_2 {
    public final float amount;
    public final Modifier modifier;
    /**
     * Passed to GradientProgressBar as a plain int argument; the change bits sent through
     * updateChangedFlags are held in flags2.
     */
    public final int flags;
    public final long color;
    public final int flags2;
    public final int extraFlags;

    public FloatModifierComposable(float amount, Modifier modifier, int flags, long color, int flags2, int extraFlags) {
        this.amount = amount;
        this.modifier = modifier;
        this.flags = flags;
        this.color = color;
        this.flags2 = flags2;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        // The flags parameter of invoke is unused; flags2, with bit 0 set, is the value processed
        // by updateChangedFlags.
        ImportProgressKt.GradientProgressBar(this.amount, this.modifier, this.flags, this.color, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags2 | 1), this.extraFlags);
        return P1.B_2.a;
    }
}
