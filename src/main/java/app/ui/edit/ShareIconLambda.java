/*
 * Draws the share icon labelled "导出 / 分享" (export / share). The lambda is stateless and shared
 * through INSTANCE.
 */
package app.ui.edit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ShareKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

public final class ShareIconLambda implements d2.d_2 {
    public static final ShareIconLambda INSTANCE = new ShareIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        int changed = ((Number)changedObject).intValue();
        // If the low two bits of changed are 2 and the composer may skip, the icon is left as it
        // was and the group is skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Tracing calls run only while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1705145030, changed, -1, "com.example.ainote.ui.edit.ComposableSingletons$NoteEditScreenKt.lambda-6.<anonymous> (NoteEditScreen.kt:575)");
            }

            IconKt.Icon_ww6aTOc(ShareKt.getShare(Icons.INSTANCE.getDefault()), "导出 / 分享", (Modifier)null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return P1.B_2.a;
    }
}
