/*
 * Replays either GradientFabComponents.GradientFab or OfflineMinutesSheetKt.StreamBlock with
 * stored arguments. Which one runs depends on the constructor used. Because the two calls share
 * the untyped fields firstArg, secondArg and content, invoke casts them back according to mode.
 * The flags argument invoke receives is ignored; the captured flags, with bit 0 set, are passed
 * instead.
 */
package app.ui.progress;

import app.ui.edit.OfflineMinutesSheetKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class DualModeComposable implements d2.d_2 {
    /**
     * 0 from the constructor taking a handler, a Modifier and a ComposableLambda; 1 from the one
     * taking two Strings and a List.
     */
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final boolean enabled;
    public final Object content;
    public final int flags;
    public final int extraFlags;

    public DualModeComposable(d2.a_2 firstArg, Modifier secondArg, boolean enabled, ComposableLambda content, int flags, int extraFlags) {
        this.mode = 0;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.enabled = enabled;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Here content holds a List rather than a lambda, and enabled comes after it in the argument
     * order.
     */
    public DualModeComposable(String firstArg, String secondArg, List content, boolean enabled, int flags, int extraFlags) {
        this.mode = 1;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.content = content;
        this.enabled = enabled;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (mode) {
            case 0: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                // Mode 0 casts firstArg to d2.a_2, secondArg to Modifier and content to
                // ComposableLambda, the types its constructor accepted.
                GradientFabComponents.GradientFab((d2.a_2) this.firstArg, (Modifier) this.secondArg, this.enabled, (ComposableLambda) this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return P1.B_2.a;
            }

            // Any mode other than 0 lands here, but only the String constructor sets another
            // value, so the String and List casts match what was stored.
            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                OfflineMinutesSheetKt.StreamBlock((String) this.firstArg, (String) this.secondArg, (List) this.content, this.enabled, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return P1.B_2.a;
            }
        }
    }
}
