/*
 * Composable content for the search mode icon. It reads a SearchMode state and draws the
 * AutoAwesome icon, whose description and tint depend on whether the mode is AI. Because the state
 * is read inside this block, a change of mode redraws the icon.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AutoAwesomeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.vector.ImageVector;

import P1.B_2;
import d2.d_2;

public final class SearchModeIcon implements d_2 {
    public final State state;

    public SearchModeIcon(State state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the low two bits of changed equal 2 and the composer allows skipping, the body is
        // skipped and the previous output is kept. For example, changed 2 while skipping skips,
        // while changed 3 always draws because 3 & 3 is 3.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(551138382, changed, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:535)");
            }
            ImageVector imageVectorAutoAwesome = AutoAwesomeKt.getAutoAwesome(Icons.INSTANCE.getDefault());
            State state = this.state;
            // The content description is one of two fixed strings: the first when the mode is
            // SearchMode.AI, the second for any other mode.
            String str = ((SearchMode) state.getValue()) == SearchMode.AI ? "切回普通搜索" : "AI 智能搜索";
            // Highlight the icon while AI search is active
            long tint;
            if (((SearchMode) state.getValue()) == SearchMode.AI) {
                // Each branch opens its own replace group with a distinct key, which keeps the
                // primary and onSurfaceVariant color reads in separate groups when the mode flips.
                composer.startReplaceGroup(319847019);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(319957410);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
            }
            IconKt.Icon_ww6aTOc(imageVectorAutoAwesome, str, null, tint, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return B_2.a;
    }
}
