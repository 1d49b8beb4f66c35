/*
 * Composable body that draws a dial item's label as medium label-style text, padded 10dp
 * horizontally and 4dp vertically. It skips all work when the composer reports nothing changed,
 * and brackets the drawing with trace events while tracing is active.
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

import app.core.util.UnitValue;

public final class DialItemLabel implements functions.ComposableFunction2 {
    public final String $label;

    public DialItemLabel(final String $label) {
        this.$label = $label;
    }

    @Override
    public final Object invoke(final Object $composer, final Object n) {
        final Composer composer = (Composer) $composer;
        final int intValue = ((Number) n).intValue();
        // Low two bits equal to 2 with a skipping composer mean there is nothing to redraw: with n
        // = 2 the group is skipped, while with n = 3 or n = 0 the text is drawn.
        if ((intValue & 0x3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return UnitValue.INSTANCE;
        } else {
            final String $label = this.$label;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2110503548, intValue, -1, "com.example.ainote.ui.list.DialItem.<anonymous>.<anonymous> (NoteListScreen.kt:976)");
            }
            // Typography is read through the composer, so the text style follows the current
            // MaterialTheme.
            final TextStyle labelMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium();
            final Modifier padding;
            padding = PaddingKt.padding_VpY3zN4(Modifier.Companion,
                        Dp.constructor_impl(10),
                        Dp.constructor_impl(4));
            TextKt.Text__4IGK_g($label, padding, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelMedium, composer, 48, 0, 65532);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return UnitValue.INSTANCE;
        }
    }
}
