/*
 * Composable icon content for a note's pin toggle. A pinned note gets the filled push-pin image,
 * the primary tint and one content description. An unpinned note gets the outlined image, the
 * on-surface-variant tint and the other description. The tint is read from the MaterialTheme color
 * scheme inside two separate replace groups, so each branch keeps its own composition group. No
 * state is remembered: everything is derived from note on each recomposition.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PushPinKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.example.ainote.data.local.NoteEntity;

public final class PinIconContent implements Function2 {

    public final NoteEntity note;

    public PinIconContent(NoteEntity note) {
        this.note = note;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The body runs unless Compose reports unchanged parameters and the composer allows
        // skipping.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(621860403, i, -1, "com.example.ainote.ui.list.NoteItem.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:1141)");
            }
            NoteEntity noteEntity = this.note;
            ImageVector pushPin = noteEntity.isPinned() ? PushPinKt.getPushPin(Icons.Filled.INSTANCE) : androidx.compose.material.icons.outlined.PushPinKt.getPushPin(Icons.Outlined.INSTANCE);
            // The content description is one of two fixed strings, chosen by a separate isPinned
            // check from the one that picks the icon.
            String str = noteEntity.isPinned() ? "取消置顶" : "置顶";
            long tint;
            if (noteEntity.isPinned()) {
                composer.startReplaceGroup(1462568159);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1462570440);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
            }
            // The icon is drawn with a null content description only if str is null, which cannot
            // happen here because both branches give a string.
            IconKt.Icon_ww6aTOc(pushPin, str, null, tint, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
