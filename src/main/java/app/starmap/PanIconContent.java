/*
 * Composable content lambda for the gesture-control icon: it draws the pan-tool icon, white when
 * StarMapScreenKt.readBoolean reports gestureMode as on and a fixed packed colour otherwise.
 */
package app.starmap;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PanToolKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.core.util.UnitValue;
import functions.Lambda2;

public final class PanIconContent implements Lambda2 {
    public final MutableState gestureMode;

    public PanIconContent(MutableState gestureMode) {
        this.gestureMode = gestureMode;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the changed flags' low two bits are 2 and the composer is
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-177929797, changed, -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous>.<anonymous>.<anonymous> (StarMapScreen.kt:570)");
            }
            ImageVector panTool = PanToolKt.getPanTool(Icons.INSTANCE.getDefault());
            // Chosen on each pass through this body, so the tint follows gestureMode as read at
            // that composition.
            long tint = StarMapScreenKt.readBoolean(this.gestureMode) ? Color.Companion.getWhite_0d7_KjU() : ColorKt.Color(3019898879L);
            // No modifier is passed (null together with the default mask), so Icon falls back to
            // its default modifier.
            IconKt.Icon_ww6aTOc(panTool, "\u624b\u52bf\u63a7\u5236", null, tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
