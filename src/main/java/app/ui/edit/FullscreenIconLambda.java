/*
 * Draws the filled fullscreen icon labelled "全屏查看思维导图" (view the mind map full screen) in the
 * theme's on-surface-variant colour. It is stateless and shared through INSTANCE.
 */
package app.ui.edit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FullscreenKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

public final class FullscreenIconLambda implements d2.d_2 {
    public static final FullscreenIconLambda INSTANCE = new FullscreenIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        int changed = ((Number)changedObject).intValue();
        // The icon is drawn unless the low two bits of changed are 2 and the composer permits
        // skipping. In that case the group is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1939113359, changed, -1, "com.example.ainote.ui.edit.ComposableSingletons$NoteEditScreenKt.lambda-54.<anonymous> (NoteEditScreen.kt:1602)");
            }

            // The tint is looked up during composition, so a theme change recomposes the icon with
            // the new colour.
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            IconKt.Icon_ww6aTOc(FullscreenKt.getFullscreen(Icons.Filled.INSTANCE), "全屏查看思维导图", (Modifier)null, tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return P1.B_2.a;
    }
}
