/*
 * Draws one TextButton inside the meeting screen as a Compose content lambda that takes a Composer
 * and changed flags. Its click handler is a MeetingActionHandler that is remembered across
 * recompositions and rebuilt only when the transcript state, archived id or open-detail callback
 * change. The expanded and saved states are passed to the handler but are not part of that key.
 */
package app.ui.meeting;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionButton implements Function2 {
    public final State<String> $transcript$delegate;
    public final long $archivedId;
    public final Function1 $onOpenDetail;
    public final MutableState<String> $expanded;
    public final MutableState<Boolean> $isSaved;

    public ActionButton(State<String> state, long j, Function1 function1, MutableState<String> mutableState, MutableState<Boolean> mutableState2) {
        this.$transcript$delegate = state;
        this.$archivedId = j;
        this.$onOpenDetail = function1;
        this.$expanded = mutableState;
        this.$isSaved = mutableState2;
    }

    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        Composer composer = (Composer) variableToCheckCoroutine;
        int iIntValue = ((Number) obj).intValue();
        // Compose marks "nothing changed" in the low two bits of the flags. With flags 2 and a
        // skipping composer the whole group is skipped, while with flags 3, or when the composer
        // is not skipping, the body runs.
        if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1126854481, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:796)");
            }
            // The replace group brackets the remember slot, so the slot table keeps its layout
            // between recompositions.
            composer.startReplaceGroup(-1335763305);
            // A new $expanded or $isSaved state object on its own reuses the old handler, because
            // neither is part of this key.
            boolean zChanged = composer.changed(this.$transcript$delegate) | composer.changed(this.$archivedId) | composer.changed(this.$onOpenDetail);
            Object objRememberedValue = composer.rememberedValue();
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new MeetingActionHandler(this.$archivedId, this.$onOpenDetail, this.$expanded, this.$transcript$delegate, this.$isSaved, 1);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 nodeFactory = (Function0) objRememberedValue;
            composer.endReplaceGroup();
            ButtonKt.TextButton(nodeFactory, null, false, null, null, null, null, null, null, MeetingScreenLambdas.inputLambda, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
