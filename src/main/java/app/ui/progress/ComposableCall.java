/*
 * Replays one of two GlassComponents composables with stored arguments, chosen by a mode fixed in
 * the constructor. The constructor taking d2.a_2 handlers sets mode 1 and later calls
 * MaterialPill. The one taking d2.d_2 slots sets mode 0 and later calls MaterialPillBar. The
 * shared fields first, second and content hold different types in each mode, so invoke casts them
 * back according to mode.
 */
package app.ui.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class ComposableCall implements d2.d_2 {
    /**
     * Only the constructors assign this, either 0 or 1, so the casts in invoke always match the
     * types that were stored.
     */
    public final int mode;
    public final Modifier modifier;
    public final P1.e_2 first;
    public final P1.e_2 second;
    public final long sizeOrColor;
    public final Function3 content;
    public final int flags;
    public final int extraFlags;

    public ComposableCall(Modifier modifier, d2.a_2 first, d2.a_2 second, long sizeOrColor, ComposableLambda content, int flags, int extraFlags) {
        this.mode = 1;
        this.modifier = modifier;
        this.first = first;
        this.second = second;
        this.sizeOrColor = sizeOrColor;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The arguments come in a different order than in the other constructor: first comes before
     * modifier, and content before sizeOrColor.
     */
    public ComposableCall(d2.d_2 first, Modifier modifier, d2.d_2 second, Function3 content, long sizeOrColor, int flags, int extraFlags) {
        this.mode = 0;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.content = content;
        this.sizeOrColor = sizeOrColor;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (mode) {
            case 0: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                // In mode 0, first and second are cast back to d2.d_2 for MaterialPillBar, and the
                // captured flags with bit 0 set replace the ignored flags argument.
                GlassComponents.MaterialPillBar((d2.d_2) this.first, this.modifier, (d2.d_2) this.second, this.content, this.sizeOrColor, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return P1.B_2.a;
            }

            // Reached only in mode 1, where first and second hold d2.a_2 handlers and content
            // holds a ComposableLambda.
            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                GlassComponents.MaterialPill(this.modifier, (d2.a_2) this.first, (d2.a_2) this.second, this.sizeOrColor, (ComposableLambda) this.content, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return P1.B_2.a;
            }
        }
    }
}
