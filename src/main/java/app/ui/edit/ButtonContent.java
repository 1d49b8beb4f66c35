/*
 * Composable button content that emits a TextButton whose click handler is a remembered
 * ActionClick; its own variant picks the label and the ActionClick variant. Variant 0 pairs a
 * permission label with ActionClick 0, and variant 1 pairs an image-pick label with ActionClick 1.
 * Any other value uses the meeting screen's permission label with ActionClick 3, which ActionClick
 * runs through its default branch. Each branch takes the same steps in order: decide whether to
 * skip, open a replace group, fetch or rebuild the remembered handler, close the group, then emit
 * the button.
 */
package app.ui.edit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.core.util.UnitValue;
import app.ui.meeting.MeetingScreenLambdas;
import functions.ComposableFunction2;
import functions.NodeFactory;
import launcher.ActivityLauncher;

public final class ButtonContent implements ComposableFunction2 {
    /**
     * Chooses one of three branches in invoke; every value other than 0 and 1 takes the
     * meeting-screen branch.
     */
    public final int variant;
    public final ActivityLauncher activityLauncher;
    public final MutableState mutableState;

    public ButtonContent(ActivityLauncher activityLauncher, MutableState mutableState, int i) {
        this.variant = i;
        this.activityLauncher = activityLauncher;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body runs unless the low two bits of the changed mask equal 2 and the
                // composer says it may skip; in that case skipToGroupEnd keeps the previous
                // output. Example: a mask of 6 gives 6 & 3 = 2, so a skipping composer skips. A
                // mask of 1 gives 1, so the body runs.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1066452057, intValue, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1205)");
                    }
                    // The replace group wraps the remembered slot so the cached handler keeps a
                    // stable slot position. Start and end calls must stay paired on this path.
                    composer.startReplaceGroup(1113808063);
                    ActivityLauncher activityLauncher = this.activityLauncher;
                    boolean changedInstance = composer.changedInstance(activityLauncher);
                    Object rememberedValue = composer.rememberedValue();
                    // Only the launcher instance is compared. A new ActionClick is built on first
                    // composition or when the launcher changes; a changed mutableState alone keeps
                    // the earlier handler, which still writes to the earlier state.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ActionClick(activityLauncher, this.mutableState, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    composer.endReplaceGroup();
                    // The remembered handler becomes the click action and the label lambda becomes
                    // the button content; the trailing integers go to TextButton unchanged.
                    ButtonKt.TextButton((NodeFactory) rememberedValue, null, false, null, null, null, null, null, null, NoteEditScreenLambdas.requestPermissionLabel, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1512526620, intValue2, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1431)");
                    }
                    composer2.startReplaceGroup(1114121073);
                    ActivityLauncher activityLauncher2 = this.activityLauncher;
                    boolean changedInstance2 = composer2.changedInstance(activityLauncher2);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new ActionClick(activityLauncher2, this.mutableState, 1);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton((NodeFactory) rememberedValue2, null, false, null, null, null, null, null, null, NoteEditScreenLambdas.pickImageLabel, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1716613813, intValue3, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous> (MeetingScreen.kt:604)");
                    }
                    composer3.startReplaceGroup(1821553159);
                    ActivityLauncher activityLauncher3 = this.activityLauncher;
                    boolean changedInstance3 = composer3.changedInstance(activityLauncher3);
                    Object rememberedValue3 = composer3.rememberedValue();
                    if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        // ActionClick has no case of its own for variant 3, so it falls to the
                        // default branch, which resets the PermissionState and requests audio
                        // recording.
                        rememberedValue3 = new ActionClick(activityLauncher3, this.mutableState, 3);
                        composer3.updateRememberedValue(rememberedValue3);
                    }
                    composer3.endReplaceGroup();
                    ButtonKt.TextButton((NodeFactory) rememberedValue3, null, false, null, null, null, null, null, null, MeetingScreenLambdas.requestPermissionLabel, composer3, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
        }
    }
}
