/*
 * Compose content lambda drawing a TextButton that is enabled only while $transcript$delegate
 * holds false. Its click handler is a MeetingActionHandler built from the view model, archived id,
 * context, open-detail callback and pending-detail state. The handler is remembered and rebuilt
 * only when one of the first four changes. The label comes from a static lambda in
 * MeetingScreenLambdas.
 */
package app.ui.meeting;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RecordingButton implements Function2 {
    public final MeetingViewModel $viewModel;
    public final long $archivedId;
    public final Context $context;
    public final Function1 $onOpenDetail;
    public final State $transcript$delegate;
    public final MutableState<Long> $pendingDetailId$delegate;

    public RecordingButton(MeetingViewModel meetingViewModel, long j, Context context, Function1 function1, State state, MutableState<Long> mutableState) {
        this.$viewModel = meetingViewModel;
        this.$archivedId = j;
        this.$context = context;
        this.$onOpenDetail = function1;
        this.$transcript$delegate = state;
        this.$pendingDetailId$delegate = mutableState;
    }

    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        Composer composer = (Composer) variableToCheckCoroutine;
        int iIntValue = ((Number) obj).intValue();
        // With the low two flag bits equal to 2 and a skipping composer the button is not redrawn.
        // Any other value, such as 3, runs the body.
        if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1766748690, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:837)");
            }
            // The Boolean state is negated for the enabled argument, so true disables the button
            // and false enables it.
            boolean z2 = !((Boolean) this.$transcript$delegate.getValue()).booleanValue();
            composer.startReplaceGroup(-1335710450);
            // View model and context are compared by identity, while id and callback are compared
            // by equality. The pending-detail state object is not in the key, so a new state
            // object alone keeps the old handler.
            boolean zChangedInstance = composer.changedInstance(this.$viewModel) | composer.changed(this.$archivedId) | composer.changedInstance(this.$context) | composer.changed(this.$onOpenDetail);
            Object objRememberedValue = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new MeetingActionHandler(this.$viewModel, this.$archivedId, this.$context, this.$onOpenDetail, this.$pendingDetailId$delegate);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 nodeFactory = (Function0) objRememberedValue;
            composer.endReplaceGroup();
            // z2 is passed as the enabled argument, so this button tracks the state value while
            // the sibling buttons pass false.
            ButtonKt.TextButton(nodeFactory, null, z2, null, null, null, null, null, null, MeetingScreenLambdas.toggleLambda, composer, 805306368, 506);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
