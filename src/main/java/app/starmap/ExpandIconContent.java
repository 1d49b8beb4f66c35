/*
 * Composable content lambda that draws an 18 dp arrow icon for the legend's expanded flag: an up
 * arrow labelled 收起图例 (collapse legend) when expanded, a down arrow labelled 展开图例 (expand legend)
 * when not. The tint always comes from the theme's onSurfaceVariant colour.
 */
package app.starmap;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material.icons.filled.KeyboardArrowUpKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import java.util.List;

import app.core.util.UnitValue;
import functions.Lambda2;

public final class ExpandIconContent implements Lambda2 {
    public final MutableState expanded;

    public ExpandIconContent(MutableState expanded) {
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of the changed flags are 2 and the
        // composer is skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1221454037, changed, -1, "com.example.ainote.ui.starmap.ConstellationLegend.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StarMapScreen.kt:959)");
            }
            List list = StarMapScreenKt.defaultList;
            MutableState expandedState = this.expanded;
            // Reading expanded during composition subscribes this lambda to it, so toggling the
            // state recomposes the icon; unboxing assumes the state never holds null.
            ImageVector keyboardArrow = ((Boolean) expandedState.getValue()).booleanValue() ? KeyboardArrowUpKt.getKeyboardArrowUp(Icons.INSTANCE.getDefault()) : KeyboardArrowDownKt.getKeyboardArrowDown(Icons.INSTANCE.getDefault());
            // The label comes from the same state as the icon, so the description always matches
            // the arrow direction.
            String description = ((Boolean) expandedState.getValue()).booleanValue() ? "收起图例" : "展开图例";
            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
            IconKt.Icon_ww6aTOc(keyboardArrow, description, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(18)),
                    tint, composer, 384, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
