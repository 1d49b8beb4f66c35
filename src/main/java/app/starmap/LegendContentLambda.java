/*
 * Restart lambda that re-invokes StarMapScreenKt.legendContent with the items, flags, callbacks
 * and modifier captured when it was created, using the composer it is given. The changedArg
 * supplied by the caller is ignored; only the stored flags are used.
 */
package app.starmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.core.util.UnitValue;
import functions.Lambda0;
import functions.Lambda2;
import kotlin.jvm.functions.Function1;

public final class LegendContentLambda implements Lambda2 {
    public final List items;
    public final boolean enabled;
    public final boolean checked;
    public final Function1 onSelect;
    public final Lambda0 primaryAction;
    public final Lambda0 secondaryAction;
    public final Lambda0 tertiaryAction;
    public final Modifier modifier;
    /**
     * Changed flags from the original legendContent call, kept so a restarted call carries the
     * same parameter-change information.
     */
    public final int changed;

    public LegendContentLambda(List items, boolean enabled, boolean checked, Function1 onSelect, Lambda0 primaryAction, Lambda0 secondaryAction, Lambda0 tertiaryAction, Modifier modifier, int changed) {
        this.items = items;
        this.enabled = enabled;
        this.checked = checked;
        this.onSelect = onSelect;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;

        // The lowest bit is OR-ed into the stored flags before updateChangedFlags adjusts them for
        // this restart.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Lambda0 action = this.tertiaryAction;
        Modifier modifier = this.modifier;
        StarMapScreenKt.legendContent(this.items, this.enabled, this.checked, this.onSelect, this.primaryAction, this.secondaryAction, action, modifier, composer, updatedFlags);
        return UnitValue.INSTANCE;
    }
}
