/*
 * Replays an index-driven entrance composable around a ComposableLambda: mode 0 calls
 * MaskRiseKt.MaskRise, and any other mode calls StaggeredEntranceKt.StaggeredEntrance. Both
 * receive the same index, Modifier and content, so only mode decides which one runs.
 */
package app.ui.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

public final class IndexedComposable implements d2.d_2 {
    public final int mode;
    public final int index;
    public final Modifier modifier;
    /**
     * Declared as d2.d_2 but always assigned from a ComposableLambda in the constructor, so the
     * casts in invoke hold.
     */
    public final d2.d_2 content;
    public final int flags;
    public final int extraFlags;

    /**
     * mode is the last parameter, after flags and extraFlags; any value other than 0 selects
     * StaggeredEntrance.
     */
    public IndexedComposable(int index, Modifier modifier, ComposableLambda content, int flags, int extraFlags, int mode) {
        this.mode = mode;
        this.index = index;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (mode) {
            case 0: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                MaskRiseKt.MaskRise(this.index, this.modifier, (ComposableLambda) this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return P1.B_2.a;
            }

            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                // Like the mode 0 branch, this uses the captured flags with bit 0 set and ignores
                // the flags argument invoke receives.
                StaggeredEntranceKt.StaggeredEntrance(this.index, this.modifier, (ComposableLambda) this.content, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
                return P1.B_2.a;
            }
        }
    }
}
