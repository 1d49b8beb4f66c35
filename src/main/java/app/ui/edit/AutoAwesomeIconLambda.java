/*
 * Draws the filled auto-awesome icon in the theme's primary colour. Its null content description
 * marks it as decorative to accessibility services, and the stateless lambda is shared through
 * INSTANCE.
 */
package app.ui.edit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AutoAwesomeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

public final class AutoAwesomeIconLambda implements d2.d_2 {
    public static final AutoAwesomeIconLambda INSTANCE = new AutoAwesomeIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        int changed = ((Number)changedObject).intValue();
        // If the low two bits of changed are 2 and the composer allows skipping, nothing is
        // redrawn and the group is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1887119198, changed, -1, "com.example.ainote.ui.edit.ComposableSingletons$NoteEditScreenKt.lambda-10.<anonymous> (NoteEditScreen.kt:769)");
            }

            // The colour scheme is read during composition, so the tint follows any theme change.
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
            IconKt.Icon_ww6aTOc(AutoAwesomeKt.getAutoAwesome(Icons.INSTANCE.getDefault()), (String)null, (Modifier)null, tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return P1.B_2.a;
    }
}
