/*
 * Composable content for the send icon. It reads a String state and draws the auto-mirrored Send
 * icon with a fixed content description, tinted according to that text. Because the state is read
 * inside this block, a change of text redraws the icon.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.SendKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.vector.ImageVector;

import P1.B_2;
import d2.d_2;
import l2.p_2;

public final class SendIconContent implements d_2 {
    public final State state;

    public SendIconContent(State state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The same skip rule applies here: when the low two bits of changed are 2 and the composer
        // allows skipping, the previous output is kept. A changed value of 3 always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(681096561, changed, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:551)");
            }
            ImageVector send = SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE);
            State state = this.state;
            // Highlight the send icon once the input holds text
            long tint;
            // The state's value is cast to String and passed to p_2.G0. A false result selects the
            // primary tint, and a true result selects onSurfaceVariant.
            if (!p_2.G0((String) state.getValue())) {
                // The two branches use different replace group keys, so each color read keeps its
                // own group.
                composer.startReplaceGroup(1848719670);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1848721695);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
            }
            IconKt.Icon_ww6aTOc(send, "问 AI", null, tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return B_2.a;
    }
}
