/*
 * Composable body with no captured state that draws the default Home icon without a content
 * description. Callers share the single INSTANCE, and unchanged calls are skipped while the
 * composer is skipping.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.HomeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class HomeIconLambda implements d2.d_2 {
    public static final HomeIconLambda INSTANCE = new HomeIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        // Reuses the earlier output when the change flags mark the call unchanged and the composer
        // allows skipping.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-708150701, intValue, -1, "com.example.ainote.ui.list.ComposableSingletons$NoteListScreenKt.lambda-21.<anonymous> (NoteListScreen.kt:1219)");
            }
            // With no content description, screen readers get no label from this icon alone.
            IconKt.Icon_ww6aTOc(HomeKt.getHome(Icons.INSTANCE.getDefault()), null, null, 0L, composer2, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
