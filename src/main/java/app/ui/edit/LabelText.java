/*
 * Composable content that draws one small label with the captured text and color. It uses the
 * theme's labelSmall style with 8 dp horizontal and 2 dp vertical padding.
 */
package app.ui.edit;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

public final class LabelText implements ComposableFunction2 {
    /**
     * Packed Compose color value, passed straight to Text as the text color.
     */
    public final long color;
    public final String text;

    public LabelText(String text, long color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips when the low two bits of the changed mask equal 2 and the composer allows
        // skipping, which reuses the previous label; otherwise the label is emitted again.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2002406052, intValue, -1, "com.example.ainote.ui.edit.AiOutputCard.<anonymous>.<anonymous>.<anonymous> (NoteEditScreen.kt:1558)");
            }
            // Typography is read from MaterialTheme on each composition, so the label follows
            // theme changes.
            TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall();
            Modifier modifier = PaddingKt.padding_VpY3zN4(Modifier.Companion, Dp.constructor_impl(8), Dp.constructor_impl(2));
            TextKt.Text__4IGK_g(this.text, modifier, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 48, 0, 65528);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
