/*
 * Restart block that calls one of two composables again with arguments held in loosely typed
 * fields, casting each to the type that composable needs. Variant 0 calls AiResultTabContent with
 * an AiResultEntity, five one-argument callbacks and a Modifier. Any other value calls NoteItem
 * with a NoteEntity, four NodeFactory handlers, a SharedTransitionScope and an
 * AnimatedVisibilityScope.
 */
package app.ui.edit;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.util.ComposableHandle;
import app.core.util.UnitValue;
import app.notes.ui.NoteListComposables;
import com.example.ainote.data.local.AiResultEntity;
import com.example.ainote.data.local.NoteEntity;
import functions.ComposableFunction2;
import functions.NodeFactory;
import kotlin.jvm.functions.Function1;

public final class SharedTransitionContent implements ComposableFunction2 {
    /**
     * Decides how every other field is cast in invoke, so a caller must store values whose runtime
     * types match the chosen variant, or invoke throws ClassCastException.
     */
    public final int variant;
    /**
     * An AiResultEntity for variant 0 and a NoteEntity otherwise.
     */
    public final Object target;
    public final ComposableHandle firstCallback;
    public final ComposableHandle secondCallback;
    public final ComposableHandle thirdCallback;
    public final ComposableHandle fourthCallback;
    /**
     * A Function1 for variant 0 and a SharedTransitionScope otherwise; lastArgument is likewise a
     * Modifier or an AnimatedVisibilityScope.
     */
    public final Object extraArgument;
    public final Object lastArgument;
    public final int changed;

    public SharedTransitionContent(Object obj, ComposableHandle composableHandle, ComposableHandle composableHandle2, ComposableHandle composableHandle3, ComposableHandle composableHandle4, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.target = obj;
        this.firstCallback = composableHandle;
        this.secondCallback = composableHandle2;
        this.thirdCallback = composableHandle3;
        this.fourthCallback = composableHandle4;
        this.extraArgument = obj2;
        this.lastArgument = obj3;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Both branches set bit 0 of the captured changed mask and run it through
                // updateChangedFlags before passing it on.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 function1 = (Function1) this.extraArgument;
                Modifier modifier = (Modifier) this.lastArgument;
                NoteEditScreenKt.AiResultTabContent((AiResultEntity) this.target, (Function1) this.firstCallback, (Function1) this.secondCallback, (Function1) this.thirdCallback, (Function1) this.fourthCallback, function1, modifier, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                NoteListComposables.NoteItem((NoteEntity) this.target, (NodeFactory) this.firstCallback, (NodeFactory) this.secondCallback, (NodeFactory) this.thirdCallback, (NodeFactory) this.fourthCallback, (SharedTransitionScope) this.extraArgument, (AnimatedVisibilityScope) this.lastArgument, composer2, updateChangedFlags2);
                return UnitValue.INSTANCE;
        }
    }
}
