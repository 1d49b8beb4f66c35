/*
 * Compose content lambda serving two buttons, selected by kind. Kind 0 draws a TextButton bound to
 * MeetingViewModel.recoverCheckpoint, and any other kind draws one bound to discardCheckpoint.
 * Each branch remembers a CallbackDispatcher method reference keyed only on the view model
 * instance, so the reference is rebuilt just when a different view model object arrives. The
 * labels come from static lambdas in MeetingScreenLambdas.
 */
package app.ui.meeting;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class ChipSelectAction implements Function2 {
    public final int kind;
    public final MeetingViewModel $viewModel;

    public ChipSelectAction(MeetingViewModel meetingViewModel, int i) {
        this.kind = i;
        this.$viewModel = meetingViewModel;
    }

    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) variableToCheckCoroutine;
                int iIntValue = ((Number) obj).intValue();
                // The body is skipped only when the low two flag bits equal 2 and the composer is
                // skipping. For example, flags 2 while skipping go to skipToGroupEnd, and flags 3
                // redraw the button.
                if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-407771232, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:555)");
                    }
                    composer.startReplaceGroup(-1336091305);
                    MeetingViewModel meetingViewModel = this.$viewModel;
                    // changedInstance compares by identity, so the same view model object keeps
                    // the remembered reference even if its state has changed.
                    boolean zChangedInstance = composer.changedInstance(meetingViewModel);
                    Object objRememberedValue = composer.rememberedValue();
                    if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                        // The method name and JVM signature strings identify the bound no-argument
                        // method. The result is used as a KFunction and then as a Function0, so
                        // TextButton's onClick calls it with no arguments.
                        objRememberedValue = new CallbackDispatcher(0, meetingViewModel, MeetingViewModel.class, "recoverCheckpoint", "recoverCheckpoint()V", 0, 0);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    KFunction actionRef = (KFunction) objRememberedValue;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton((Function0) actionRef, null, false, null, null, null, null, null, null, MeetingScreenLambdas.sheetLambda, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) variableToCheckCoroutine;
                int iIntValue2 = ((Number) obj).intValue();
                // Same skip rule and remember pattern as kind 0, with its own group key and a
                // discard reference in place of recover.
                if ((iIntValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1262310690, iIntValue2, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:558)");
                    }
                    composer2.startReplaceGroup(-1336087241);
                    MeetingViewModel meetingViewModel2 = this.$viewModel;
                    boolean zChangedInstance2 = composer2.changedInstance(meetingViewModel2);
                    Object objRememberedValue2 = composer2.rememberedValue();
                    if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        // The trailing argument differs from the recover branch (1 instead of 0)
                        // and is passed through unchanged.
                        objRememberedValue2 = new CallbackDispatcher(0, meetingViewModel2, MeetingViewModel.class, "discardCheckpoint", "discardCheckpoint()V", 0, 1);
                        composer2.updateRememberedValue(objRememberedValue2);
                    }
                    KFunction actionRef2 = (KFunction) objRememberedValue2;
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton((Function0) actionRef2, null, false, null, null, null, null, null, null, MeetingScreenLambdas.dialogLambda, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
