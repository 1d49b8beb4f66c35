/*
 * Builds a GlassTopBar for one of two layouts picked by screenIndex, filling both its third and
 * fourth slots with remembered composable lambdas. Index 0 pairs IconButtonLambda(0) with
 * GlassTopBarActions variant 0. Any other index pairs IconButtonLambda(7) with variant 1. The
 * callback, expandedState and countState given at construction are handed down unchanged.
 */
package app.ui.lambdas;

import app.core.util.UnitValue;
import app.ui.progress.GlassComponents;
import app.ui.recycle.RecycleBinScreenLambdas;
import functions.ComposableFunction2;
import functions.NodeFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ScreenContentLambda2 implements ComposableFunction2 {
    public final int screenIndex;
    public final NodeFactory onClick;
    /**
     * Never read in this class; both states are only forwarded to GlassTopBarActions.
     */
    public final MutableState expandedState;
    public final State countState;

    /**
     * The index is the last parameter here but is stored like the others, so callers must pass it
     * in the fourth position.
     */
    public ScreenContentLambda2(NodeFactory onClick, MutableState expandedState, State countState, int i) {
        this.screenIndex = i;
        this.onClick = onClick;
        this.expandedState = expandedState;
        this.countState = countState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (screenIndex) {
            case 0: {
                final Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1509968791, intValue, -1, "com.example.ainote.ui.ask.AskScreen.<anonymous>.<anonymous> (AskScreen.kt:120)");
                // Key 884273802 matches the trace key of IconButtonLambda's index 0, and key
                // -1882335629 is fixed for the actions lambda. Each call site therefore keeps one
                // stored lambda per slot.
                GlassComponents.GlassTopBar(AskComposables.lambda1, null, ComposableLambdaKt.rememberComposableLambda(884273802, true, new IconButtonLambda(0, this.onClick), composer, 54), ComposableLambdaKt.rememberComposableLambda(-1882335629, true, new GlassTopBarActions(this.expandedState, this.countState, 0), composer, 54), 0L, composer, 3462, 18);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Every index other than 0 lands here and builds the recycle-bin bar, with key
            // 1840705660 for the button and key -1042841869 for the actions.
            default: {
                final Composer composer2 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-718183601, intValue, -1, "com.example.ainote.ui.recycle.RecycleBinScreen.<anonymous>.<anonymous> (RecycleBinScreen.kt:59)");
                GlassComponents.GlassTopBar(RecycleBinScreenLambdas.lambda1, null, ComposableLambdaKt.rememberComposableLambda(1840705660, true, new IconButtonLambda(7, this.onClick), composer2, 54), ComposableLambdaKt.rememberComposableLambda(-1042841869, true, new GlassTopBarActions(this.expandedState, this.countState, 1), composer2, 54), 0L, composer2, 3462, 18);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
        }
    }
}
