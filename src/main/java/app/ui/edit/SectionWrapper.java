/*
 * Restart block that calls GlassChip again with the title, click handler, modifier, enabled and
 * visible flags, content and flag masks captured at creation.
 */
package app.ui.edit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.util.UnitValue;
import functions.ComposableFunction2;
import functions.NodeFactory;

public final class SectionWrapper implements ComposableFunction2 {
    public final boolean isEnabled;
    public final boolean isVisible;
    public final Modifier modifier;
    public final ComposableFunction2 content;
    public final NodeFactory onClick;
    public final String title;
    /**
     * Changed mask of the original call; invoke sets bit 0 and runs it through updateChangedFlags,
     * while defaultFlags is passed unchanged.
     */
    public final int changed;
    public final int defaultFlags;

    public SectionWrapper(String str, NodeFactory nodeFactory, Modifier modifier, boolean z, boolean z2, ComposableFunction2 composableFunction2, int i, int i2) {
        this.title = str;
        this.onClick = nodeFactory;
        this.modifier = modifier;
        this.isEnabled = z;
        this.isVisible = z2;
        this.content = composableFunction2;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The integer argument is unboxed but otherwise ignored, so it must be a non-null Integer
        // or the call throws before GlassChip runs.
        String str = this.title;
        NodeFactory nodeFactory = this.onClick;
        Modifier modifier = this.modifier;
        boolean z = this.isEnabled;
        boolean z2 = this.isVisible;
        ComposableFunction2 composableFunction2 = this.content;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Arguments go to GlassChip in constructor order, except that the Composer comes before
        // the two flag masks.
        NoteEditScreenKt.GlassChip(str, nodeFactory, modifier, z, z2, composableFunction2, (Composer) obj, updateChangedFlags, this.defaultFlags);
        return UnitValue.INSTANCE;
    }
}
