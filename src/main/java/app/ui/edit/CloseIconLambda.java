/*
 * Draws the filled close icon labelled "退出全屏" (exit full screen) in the theme's on-surface-variant
 * colour. The lambda is stateless and shared through INSTANCE.
 */
package app.ui.edit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class CloseIconLambda implements d2.d_2 {
    public static final CloseIconLambda INSTANCE = new CloseIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer $composer = (Composer)composerObject;
        int $changed = ((Number)changedObject).intValue();
        // The group is skipped only when the low two bits of $changed equal 2 and the composer
        // allows skipping. Otherwise the icon is drawn.
        if ((($changed & 3) != 2) || !((Boolean)$composer.getSkipping()).booleanValue()) {
            // Start and end trace events wrap the drawing only while a trace is running.
            if (((Boolean)ComposerKt.isTraceInProgress()).booleanValue()) {
                ComposerKt.traceEventStart((int)210393112, (int)$changed, (int)-1, (String)"com.example.ainote.ui.edit.ComposableSingletons$NoteEditScreenKt.lambda-55.<anonymous> (NoteEditScreen.kt:1635)");
            }
            // Reading the colour scheme inside composition ties the tint to the current theme.
            long tint = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            IconKt.Icon_ww6aTOc((ImageVector)CloseKt.getClose((Icons.Filled)Icons.Filled.INSTANCE), (String)"退出全屏", null, (long)tint, (Composer)$composer, (int)48, (int)4);
            if (((Boolean)ComposerKt.isTraceInProgress()).booleanValue()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return P1.B_2.a;
    }
}
