/*
 * Draws a delete-sweep icon whose tint follows a shared history state. When the list held in
 * historyState is empty, the icon takes the colour scheme's outline-variant colour; otherwise it
 * takes the on-surface-variant colour. The composer and the change flags arrive as the two untyped
 * invoke arguments, and every path returns the shared UnitValue instance.
 */
package app.ui.lambdas;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteSweepKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

public final class ClearHistoryIconLambda implements ComposableFunction2 {
    /**
     * This state is read on each call that is not skipped. Its value must be a non-null List,
     * because invoke casts it and calls isEmpty on it, so a null or non-list value throws.
     */
    public final State historyState;

    public ClearHistoryIconLambda(State historyState) {
        this.historyState = historyState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Flags of 2 with a skipping composer end the call at once and keep what the group already
        // holds. Flags of 0, 1 or 3 fall through and draw the icon.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return UnitValue.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1825203126, intValue, -1, "com.example.ainote.ui.ask.AskScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AskScreen.kt:132)");
        ImageVector deleteSweep = DeleteSweepKt.getDeleteSweep(Icons.INSTANCE.getDefault());
        long tint;
        // Dimmed tint when there is no history to clear
        if (!((List) historyState.getValue()).isEmpty()) {
            // Each branch reads its colour inside its own replace group with a distinct key. When
            // the history flips between empty and non-empty, the composer swaps one group for the
            // other.
            composer.startReplaceGroup(-2131108701);
            tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(-2130997659);
            tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOutlineVariant_0d7_KjU();
            composer.endReplaceGroup();
        }
        // Only the tint picked above changes between calls. The icon vector and the
        // content-description string stay the same every time.
        IconKt.Icon_ww6aTOc(deleteSweep, "\u6e05\u7a7a\u95ee\u7b54\u5386\u53f2", null, tint, composer, 48, 4);
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return UnitValue.INSTANCE;
    }
}
