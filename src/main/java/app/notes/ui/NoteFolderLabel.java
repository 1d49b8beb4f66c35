/*
 * Composable body for one note that shows the note's folder as a small label. A blank folder is
 * replaced by a fixed placeholder string. The text uses the theme's labelSmall style and
 * onSurfaceVariant colour, padded 8 dp horizontally and 2 dp vertically. Unlike the shared icon
 * bodies, each instance holds the note it was built for.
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

import com.example.ainote.data.local.NoteEntity;

public final class NoteFolderLabel implements d2.d_2 {
    /**
     * Captured at construction; the folder is read from it again on every composition.
     */
    public final NoteEntity note;

    public NoteFolderLabel(NoteEntity note) {
        this.note = note;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-390562008, intValue, -1, "com.example.ainote.ui.list.NoteItem.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:1179)");
            }
            // The folder is fetched fresh on each run, so the label follows the folder held by
            // this note object.
            String folder = this.note.getFolder();
            // Blank folders are shown with the "uncategorized" label.
            if (l2.p_2.G0(folder)) {
                folder = "\u672a\u5206\u7c7b";
            }
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            // Style and colour both come from the current theme on every pass, so theme changes
            // restyle the label.
            TextStyle labelSmall = materialTheme.getTypography(composer2, stable).getLabelSmall();
            long onSurfaceVariant_0d7_KjU = materialTheme.getColorScheme(composer2, stable).getOnSurfaceVariant_0d7_KjU();
            // Only the horizontal padding of 8 dp matches the hint line; the vertical 2 dp is half
            // of its 4 dp.
            TextKt.Text__4IGK_g(folder, PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(8), Dp.constructor_impl(2)), onSurfaceVariant_0d7_KjU, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer2, 48, 0, 65528);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
