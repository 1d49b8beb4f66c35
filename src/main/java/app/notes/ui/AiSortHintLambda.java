/*
 * Composable body with no captured state that draws one fixed hint line in the theme's labelSmall
 * style, padded 8 dp horizontally and 4 dp vertically. The single shared INSTANCE serves every
 * call site, because there is nothing per-call to hold.
 */
package app.notes.ui;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

public final class AiSortHintLambda implements d2.d_2 {
    public static final AiSortHintLambda INSTANCE = new AiSortHintLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        // When the two low change-flag bits equal 2 and the composer reports skipping, nothing
        // this body reads has changed, so skipToGroupEnd keeps the text emitted last time instead
        // of drawing it again.
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            // Start and end trace calls are each guarded by isTraceInProgress, so they pair up and
            // do nothing when tracing is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1047024550, intValue, -1, "com.example.ainote.ui.list.ComposableSingletons$NoteListScreenKt.lambda-6.<anonymous> (NoteListScreen.kt:639)");
            }
            // Typography is read from MaterialTheme on every composition, so the hint follows
            // theme changes.
            TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer2, MaterialTheme.$stable).getLabelSmall();
            TextKt.Text__4IGK_g("AI \u667a\u80fd\u6392\u5e8f\uff1a\u6309\u672c\u5730\u76f8\u5173\u5ea6\u5339\u914d\uff0c\u4e0d\u8c03\u4e91\u7aef", PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(8), Dp.constructor_impl(4)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer2, 54, 0, 65532);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
