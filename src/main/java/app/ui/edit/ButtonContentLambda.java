/*
 * Builds the content of one of three text buttons, chosen by a stored class id, and gives Compose
 * a click action that is remembered across recompositions. Each branch first checks whether it may
 * skip. It then opens a replace group and reuses the remembered action unless the callback or the
 * stored long changed. Finally it renders a TextButton whose label comes from a shared composable.
 * Ids 0 and 1 wrap the callback in a ResetAndLoadAction carrying the same id, and any other id
 * wraps it in a DismissAction for the meeting screen's button.
 */
package app.ui.edit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.meeting.DismissAction;
import app.ui.meeting.MeetingScreenLambdas;
import kotlin.jvm.functions.Function1;

public final class ButtonContentLambda implements d2.d_2 {
    /**
     * Chooses the branch in invoke: 0 and 1 give the two edit-screen buttons, and any other value
     * gives the meeting-screen button.
     */
    public final int $r8$classId;
    public final long $aiWindowMinutes;
    public final MutableState $expanded$delegate;
    /**
     * Held as one type but cast per branch: to d2.d_2 for ids 0 and 1 and to Function1 otherwise.
     * The object passed in must suit the id, or the cast throws when the content composes.
     */
    public final P1.e_2 $onLoadWithWindow;

    public ButtonContentLambda(P1.e_2 onLoadWithWindow, long j, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$onLoadWithWindow = onLoadWithWindow;
        this.$aiWindowMinutes = j;
        this.$expanded$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Skips only when the low two bits of the change flags equal 2 and the composer
                // allows skipping. With flags 6 (6 & 3 = 2) and skipping on, the body is skipped;
                // with flags 3 the button is always drawn.
                if (((intValue & 3) == 2 && composer.getSkipping()) ? false : true) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1338463745, intValue, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous>.<anonymous> (NoteEditScreen.kt:1136)");
                    }
                    composer.startReplaceGroup(-1521171770);
                    d2.d_2 onLoad = (d2.d_2) this.$onLoadWithWindow;
                    // Uses | rather than || so both changed calls always run and the same number
                    // of slot entries is compared on every pass.
                    boolean changed = composer.changed(onLoad) | composer.changed(this.$aiWindowMinutes);
                    long j = this.$aiWindowMinutes;
                    MutableState mutableState = this.$expanded$delegate;
                    Object rememberedValue = composer.rememberedValue();
                    // A new action is built on the first composition, while the slot still holds
                    // the empty marker, or when either key changed. Otherwise the stored instance
                    // is reused, so TextButton keeps receiving the same onClick object.
                    if (changed || rememberedValue == Composer.Companion_2.getEmpty()) {
                        rememberedValue = new ResetAndLoadAction(onLoad, j, mutableState, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    composer.endReplaceGroup();
                    ButtonKt.TextButton((d2.a_2) rememberedValue, null, false, null, null, null, null, null, null, EditScreenLambdas.composable13, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return P1.B_2.a;
            // Same steps as case 0 with its own group key. The action gets id 1, which loads with
            // "summary" instead of "full", and the label comes from composable14.
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (((intValue2 & 3) == 2 && composer2.getSkipping()) ? false : true) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(938957315, intValue2, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous>.<anonymous> (NoteEditScreen.kt:1142)");
                    }
                    composer2.startReplaceGroup(-1521164855);
                    d2.d_2 onLoad2 = (d2.d_2) this.$onLoadWithWindow;
                    boolean changed2 = composer2.changed(onLoad2) | composer2.changed(this.$aiWindowMinutes);
                    long j2 = this.$aiWindowMinutes;
                    MutableState mutableState2 = this.$expanded$delegate;
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changed2 || rememberedValue2 == Composer.Companion_2.getEmpty()) {
                        rememberedValue2 = new ResetAndLoadAction(onLoad2, j2, mutableState2, 1);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton((d2.a_2) rememberedValue2, null, false, null, null, null, null, null, null, EditScreenLambdas.composable14, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return P1.B_2.a;
            // Reached for every id other than 0 and 1. The callback is cast to Function1 and
            // wrapped in a DismissAction with id 0, and the label comes from MeetingScreenLambdas.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (((intValue3 & 3) == 2 && composer3.getSkipping()) ? false : true) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(597987757, intValue3, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:790)");
                    }
                    composer3.startReplaceGroup(-1335770320);
                    Function1 onLoad3 = (Function1) this.$onLoadWithWindow;
                    boolean changed3 = composer3.changed(onLoad3) | composer3.changed(this.$aiWindowMinutes);
                    long j3 = this.$aiWindowMinutes;
                    MutableState mutableState3 = this.$expanded$delegate;
                    Object rememberedValue3 = composer3.rememberedValue();
                    if (changed3 || rememberedValue3 == Composer.Companion_2.getEmpty()) {
                        rememberedValue3 = new DismissAction(onLoad3, j3, mutableState3, 0);
                        composer3.updateRememberedValue(rememberedValue3);
                    }
                    composer3.endReplaceGroup();
                    ButtonKt.TextButton((d2.a_2) rememberedValue3, null, false, null, null, null, null, null, null, MeetingScreenLambdas.subtitleLambda, composer3, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return P1.B_2.a;
        }
    }
}
