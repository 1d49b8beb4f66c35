/*
 * Composable body with no captured state that draws the default Delete icon. It carries a fixed
 * content description and is tinted with the theme's onSurfaceVariant colour. Callers share the
 * single INSTANCE.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class DeleteIconLambda implements d2.d_2 {
    public static final DeleteIconLambda INSTANCE = new DeleteIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        // Reuses the previous output when the change flags mark the call unchanged and the
        // composer is skipping.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(242798506, intValue, -1, "com.example.ainote.ui.list.ComposableSingletons$NoteListScreenKt.lambda-20.<anonymous> (NoteListScreen.kt:1149)");
            }
            // The tint is looked up from the colour scheme on each composition, so the icon
            // follows theme changes, and the description gives screen readers a label.
            IconKt.Icon_ww6aTOc(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), "\u5220\u9664", null, MaterialTheme.INSTANCE.getColorScheme(composer2, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU(), composer2, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
