/*
 * Holds the arguments of one StarMapCanvas call so that it can be run again later with only a
 * composer. invoke passes the stored graph, title, callbacks, modifier, view state and size
 * through unchanged.
 */
package app.starmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.util.UnitValue;
import functions.ComposableFunction2;
import kotlin.jvm.functions.Function1;

public final class StarMapContentCall implements ComposableFunction2 {
    public final StarGraph state;
    public final String title;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Modifier modifier;
    public final CanvasViewState extra;
    public final float size;
    public final int flags;

    public StarMapContentCall(StarGraph state, String title, Function1 onSelect, Function1 onDismiss, Modifier modifier, CanvasViewState extra, float size, int flags) {
        this.state = state;
        this.title = title;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.extra = extra;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The incoming changed argument is ignored. Instead, the stored flags with bit 0 set are
        // passed through updateChangedFlags, so every replay uses the same mask.
        StarMapCanvasKt.StarMapCanvas(this.state, this.title, this.onSelect, this.onDismiss, this.modifier, this.extra, this.size, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return UnitValue.INSTANCE;
    }
}
