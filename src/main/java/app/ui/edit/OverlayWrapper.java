/*
 * Restart block that calls AiOutputCard again with the modifier, text, colors, enabled flag,
 * content lambda and flag masks captured when it was created.
 */
package app.ui.edit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import app.core.util.UnitValue;
import functions.ComposableFunction2;
import kotlin.jvm.functions.Function3;

public final class OverlayWrapper implements ComposableFunction2 {
    public final Modifier modifier;
    public final String text;
    public final long containerColor;
    public final long contentColor;
    public final boolean isEnabled;
    /**
     * Typed as Function3, but the constructor only ever assigns a ComposableLambda, so the cast
     * back in invoke holds.
     */
    public final Function3 content;
    public final int changed;
    public final int defaultFlags;

    public OverlayWrapper(Modifier modifier, String str, long j, long j2, boolean z, ComposableLambda composableLambda, int i, int i2) {
        this.modifier = modifier;
        this.text = str;
        this.containerColor = j;
        this.contentColor = j2;
        this.isEnabled = z;
        this.content = composableLambda;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 is set in the captured changed mask before updateChangedFlags, while defaultFlags
        // passes through as is, so parameters left at their defaults stay at their defaults.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int i = this.defaultFlags;
        ComposableLambda composableLambda = (ComposableLambda) this.content;
        NoteEditScreenKt.AiOutputCard(this.modifier, this.text, this.containerColor, this.contentColor, this.isEnabled, composableLambda, (Composer) obj, updateChangedFlags, i);
        return UnitValue.INSTANCE;
    }
}
