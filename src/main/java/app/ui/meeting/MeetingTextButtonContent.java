/*
 * Composes a slot that holds a TextButton only while isLoading is false and is empty otherwise.
 * The button's click handler is an AskViewModel built from onSelect, meetingId and pendingState
 * with mode 1, and it is remembered across recompositions so the same object is reused. The label
 * comes from the shared lambda33.
 */
package app.ui.meeting;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.core.util.UnitValue;
import app.functions.ComposableFunction2;
import app.functions.NodeFactory;

import kotlin.jvm.functions.Function1;

public final class MeetingTextButtonContent implements ComposableFunction2 {
    public final State isLoading;
    public final long meetingId;
    public final Function1 onSelect;
    public final MutableState pendingState;

    public MeetingTextButtonContent(Function1 function1, long meetingId, State state, MutableState mutableState) {
        this.onSelect = function1;
        this.meetingId = meetingId;
        this.isLoading = state;
        this.pendingState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(803376368, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:857)");
            }
            // The button is only shown while nothing is loading
            if (!((Boolean) this.isLoading.getValue()).booleanValue()) {
                // The replace group brackets the remembered slot, so that slot belongs to a group
                // that exists only while the button is shown.
                composer.startReplaceGroup(-1335683698);
                // The cached handler is rebuilt only when onSelect or meetingId changes.
                // pendingState is not compared, so swapping only that state keeps the old handler.
                boolean zChanged = composer.changed(this.onSelect) | composer.changed(this.meetingId);
                Object objRememberedValue = composer.rememberedValue();
                // Empty marks a slot that was never written, so the first composition of this
                // branch always creates the handler.
                if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                    objRememberedValue = new AskViewModel(this.onSelect, this.meetingId, this.pendingState, 1);
                    composer.updateRememberedValue(objRememberedValue);
                }
                composer.endReplaceGroup();
                ButtonKt.TextButton((NodeFactory) objRememberedValue, null, false, null, null, null, null, null, null, MeetingScreenLambdas.lambda33, composer, 805306368, 510);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
