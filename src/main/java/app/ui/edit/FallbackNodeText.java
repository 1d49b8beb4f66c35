/*
 * Draws the text of one MindTreeNode in the fallback mind-map tree, padded 12 dp horizontally and
 * 8 dp vertically. A node at depth 0 gets the theme's titleSmall style, and every other depth gets
 * bodyMedium. The body is skipped when the changed mask's low two bits equal 2 and the composer is
 * skipping.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Text of one node in the fallback mind map tree; the root uses a title style. */
public final class FallbackNodeText implements Function2 {

    /**
     * Node whose text and depth are read on every composition; it is fixed at construction.
     */
    public final MindTreeNode node;

    public FallbackNodeText(MindTreeNode mindTreeNode) {
        this.node = mindTreeNode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TextStyle textStyle;
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(177356087, intValue, -1, "com.example.ainote.ui.edit.MindmapTreeFallback.<anonymous>.<anonymous>.<anonymous> (NoteEditScreen.kt:1904)");
            }
            MindTreeNode mindTreeNode = this.node;
            String str = mindTreeNode.text;
            // Only depth 0 counts as the root. Each style lookup sits in its own replace group, so
            // a change of depth swaps the groups instead of mixing their slots.
            if (mindTreeNode.depth == 0) {
                composer.startReplaceGroup(134610532);
                textStyle = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleSmall();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(134612484);
                textStyle = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyMedium();
                composer.endReplaceGroup();
            }
            // The chosen style is passed as the text style, overriding the defaults for this node
            // only.
            TextKt.Text__4IGK_g(str, PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(12), Dp.constructor_impl(8)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65532);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
