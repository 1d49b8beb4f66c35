/*
 * Draws the back-arrow icon as a shared composable body that takes only the composer and change
 * flags. MeetingScreenLambdas wraps its single INSTANCE as lambda2, and MeetingTopBarContent
 * places that inside an IconButton. The icon is the auto-mirrored arrow, so it flips in
 * right-to-left layouts, and it carries a fixed content description.
 */
package app.ui.meeting;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.core.util.UnitValue;
import app.functions.ComposableFunction2;

public final class BackIconLambda implements ComposableFunction2 {
    public static final BackIconLambda INSTANCE = new BackIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // Skips the whole group when the low two flag bits equal 2 and the composer permits
        // skipping. For example, flags 2 skip, while flags 0 or 3 redraw the icon.
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1728581152, iIntValue, -1, "com.example.ainote.ui.meeting.ComposableSingletons$MeetingScreenKt.lambda-2.<anonymous> (MeetingScreen.kt:394)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "返回", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
