/*
 * Composable body that draws a white 34 dp icon whose image and description follow a Boolean
 * argument: the stop icon when it is true and the microphone when it is false.
 * MeetingScreenLambdas wraps its single INSTANCE as lambda36, and the Boolean feeds the skip
 * decision.
 */
package app.ui.meeting;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MicKt;
import androidx.compose.material.icons.filled.StopKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function3;

import app.core.util.UnitValue;

public final class RecordIconLambda implements Function3 {
    public static final RecordIconLambda INSTANCE = new RecordIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        Composer composer = (Composer) obj2;
        int iIntValue = ((Number) obj3).intValue();
        // When the incoming flags leave the Boolean's status open, the composer compares the
        // Boolean with its previous value and marks it changed (4) or unchanged (2).
        if ((iIntValue & 6) == 0) {
            iIntValue |= composer.changed(zBooleanValue) ? 4 : 2;
        }
        // Example: incoming flags 16 with an unchanged Boolean become 18, and 18 & 19 is 18, so
        // the group skips while the composer is skipping. A changed Boolean gives 20, and 20 & 19
        // is 16, so the icon is redrawn.
        if ((iIntValue & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1278251561, iIntValue, -1, "com.example.ainote.ui.meeting.ComposableSingletons$MeetingScreenKt.lambda-36.<anonymous> (MeetingScreen.kt:1388)");
            }
            // Stop icon while recording, microphone icon otherwise
            Icons.Filled filled = Icons.INSTANCE.getDefault();
            ImageVector mic = zBooleanValue ? StopKt.getStop(filled) : MicKt.getMic(filled);
            String str = zBooleanValue ? "停止并保存" : "开始会议录音";
            long white_0d7_KjU = Color.Companion.getWhite_0d7_KjU();
            // Size and tint are the same in both states; only the image and the description change
            // with the flag.
            IconKt.Icon_ww6aTOc(mic, str, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(34)), white_0d7_KjU, composer, 3456, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
