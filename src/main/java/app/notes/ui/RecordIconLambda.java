/*
 * Composable body with no captured state that draws the default RecordVoiceOver icon with a fixed
 * content description. Callers share the single INSTANCE, and an unchanged call is skipped while
 * the composer is skipping.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RecordVoiceOverKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class RecordIconLambda implements d2.d_2 {
    public static final RecordIconLambda INSTANCE = new RecordIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        // Reuses the earlier output when the change flags say nothing changed and the composer is
        // skipping.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-650272009, intValue, -1, "com.example.ainote.ui.list.ComposableSingletons$NoteListScreenKt.lambda-3.<anonymous> (NoteListScreen.kt:436)");
            }
            // The fixed description gives screen readers a label for this icon.
            IconKt.Icon_ww6aTOc(RecordVoiceOverKt.getRecordVoiceOver(Icons.INSTANCE.getDefault()), "\u4f1a\u8bae\u5f55\u97f3", null, 0L, composer2, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
