/*
 * Stores the arguments of one GlassComponents.MindPalaceSurface call, a Modifier, a Shape, a long
 * and a ComposableLambda, and replays them with a composer on each invoke.
 */
package app.ui.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class ShapeContentLambda implements d2.d_2 {
    public final Modifier modifier;
    public final Shape shape;
    public final long color;
    /**
     * Typed as d2.d_2 but the constructor only accepts a ComposableLambda, so the cast back in
     * invoke holds.
     */
    public final d2.d_2 content;
    public final int flags;
    public final int extraFlags;

    public ShapeContentLambda(Modifier modifier, Shape shape, long color, ComposableLambda content, int flags, int extraFlags) {
        this.modifier = modifier;
        this.shape = shape;
        this.color = color;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        // The flags argument is ignored; the captured flags with bit 0 set are sent through
        // updateChangedFlags, and extraFlags passes through unchanged.
        GlassComponents.MindPalaceSurface(this.modifier, this.shape, this.color, (ComposableLambda) this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return P1.B_2.a;
    }
}
