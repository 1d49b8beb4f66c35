/*
 * Replays a stored content lambda with a saved changed-flags value. Kind 0 passes it to
 * BubbleEntrance as a ComposableLambda, and any other kind hands it to
 * RuntimeComposer.RenderContent. Both branches OR bit 0 into the saved flags and pass them through
 * updateChangedFlags. The changed argument is only cast and dereferenced, so null or a non-Integer
 * throws, but its value is not used.
 */
package app.ui.lambdas;

import app.core.functions.ComposableFunction2;
import app.core.util.UnitValue;
import app.ui.runtime.RuntimeComposer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

public final class ComposableLambdaInvoker implements ComposableFunction2 {
    public final int kind;
    public final ComposableFunction2 content;
    public final int changedFlags;

    public ComposableLambdaInvoker(int changedFlags, int kind, ComposableFunction2 content) {
        this.kind = kind;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            // Kind 0 needs content to be a ComposableLambda, otherwise the cast below throws
            // ClassCastException.
            case 0:
                ((Integer) changedArg).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AskScreenKt.BubbleEntrance((ComposableLambda) this.content, composer, updatedFlags);
                return UnitValue.INSTANCE;
            default:
                ((Integer) changedArg).intValue();
                RuntimeComposer.RenderContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.content);
                return UnitValue.INSTANCE;
        }
    }
}
