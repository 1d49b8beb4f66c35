/*
 * Draws the back-arrow icon labelled "返回" (Back), taken from the auto-mirrored set so it flips in
 * right-to-left layouts. The lambda holds no state, so the single INSTANCE is shared.
 */
package app.ui.edit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

public final class ArrowBackIconLambda implements d2.d_2 {
    public static final ArrowBackIconLambda INSTANCE = new ArrowBackIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        int changed = ((Number)changedObject).intValue();
        // Drawing runs unless the low two bits of changed equal 2 and the composer reports it may
        // skip; in that case the whole group is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Trace events are sent only while tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1002766571, changed, -1, "com.example.ainote.ui.edit.ComposableSingletons$NoteEditScreenKt.lambda-5.<anonymous> (NoteEditScreen.kt:570)");
            }

            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "返回", (Modifier)null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return P1.B_2.a;
    }
}
