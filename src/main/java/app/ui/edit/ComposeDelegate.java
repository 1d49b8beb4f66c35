/*
 * Restart block that calls one of two mind map composables again with the captured text, modifier
 * and changed flags. It receives a Composer and an integer.
 */
package app.ui.edit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

public final class ComposeDelegate implements ComposableFunction2 {
    public final int variant;
    public final String text;
    public final Modifier modifier;
    /**
     * Changed mask of the original call; invoke sets bit 0 and passes it through
     * updateChangedFlags before reusing it.
     */
    public final int changed;

    public ComposeDelegate(String str, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.text = str;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // The integer argument is only checked by getClass, which throws NullPointerException if
        // it is null; its value is otherwise ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Variants 0 and 1 both render MindmapView, and any other value renders
        // MindmapTreeFallback.
        switch (i) {
            case 0:
                int i2 = this.changed;
                NoteEditScreenKt.MindmapView(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return UnitValue.INSTANCE;
            case 1:
                int i22 = this.changed;
                NoteEditScreenKt.MindmapView(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i22 | 1));
                return UnitValue.INSTANCE;
            default:
                int i3 = this.changed;
                NoteEditScreenKt.MindmapTreeFallback(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i3 | 1));
                return UnitValue.INSTANCE;
        }
    }
}
