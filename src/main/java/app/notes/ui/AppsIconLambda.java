/*
 * Composable body with no captured state that draws the default Apps icon without a content
 * description. Callers share the single INSTANCE. When inputs are unchanged and the composer is
 * skipping, the earlier output is reused.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AppsKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class AppsIconLambda implements d2.d_2 {
    public static final AppsIconLambda INSTANCE = new AppsIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        // Skips to the group end only when the change flags mark the call unchanged and the
        // composer allows skipping.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-57626052, intValue, -1, "com.example.ainote.ui.list.ComposableSingletons$NoteListScreenKt.lambda-23.<anonymous> (NoteListScreen.kt:1225)");
            }
            // The null content description leaves the icon without a spoken label of its own.
            IconKt.Icon_ww6aTOc(AppsKt.getApps(Icons.INSTANCE.getDefault()), null, null, 0L, composer2, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
