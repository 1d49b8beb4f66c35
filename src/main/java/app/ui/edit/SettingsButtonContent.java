/*
 * Composable button content that emits a TextButton whose click handler is a remembered
 * OpenSettingsAction. Variant 0 uses the note edit screen's settings label with action variant 0.
 * Any other value uses the meeting screen's settings label with action variant 1. Each branch
 * decides whether to skip, then fetches or rebuilds the handler inside a replace group before it
 * emits the button.
 */
package app.ui.edit;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.core.util.UnitValue;
import app.ui.meeting.MeetingScreenLambdas;
import functions.ComposableFunction2;
import functions.NodeFactory;

public final class SettingsButtonContent implements ComposableFunction2 {
    /**
     * Every value other than 0 takes the meeting-screen branch.
     */
    public final int variant;
    public final Context context;
    public final MutableState mutableState;

    public SettingsButtonContent(Context context, MutableState mutableState, int i) {
        this.variant = i;
        this.context = context;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body runs unless the low two bits of the changed mask equal 2 and the
                // composer allows skipping; in that case skipToGroupEnd keeps what was emitted
                // before.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1330149082, intValue, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1225)");
                    }
                    composer.startReplaceGroup(1113833070);
                    Context context = this.context;
                    boolean changedInstance = composer.changedInstance(context);
                    Object rememberedValue = composer.rememberedValue();
                    // The handler is rebuilt only on first composition or when the Context
                    // instance changes. A new mutableState alone does not replace it, so the
                    // cached action keeps writing to the earlier state.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new OpenSettingsAction(context, this.mutableState, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // startReplaceGroup and endReplaceGroup must stay paired around the remember
                    // lookup on every path through this branch.
                    composer.endReplaceGroup();
                    // The cached action becomes the click handler, and the label lambda becomes
                    // the button content.
                    ButtonKt.TextButton((NodeFactory) rememberedValue, null, false, null, null, null, null, null, null, NoteEditScreenLambdas.openSettingsLabel, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(213617036, intValue2, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous> (MeetingScreen.kt:622)");
                    }
                    composer2.startReplaceGroup(1821577302);
                    Context context2 = this.context;
                    boolean changedInstance2 = composer2.changedInstance(context2);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        // Action variant 1 goes to the default branch of OpenSettingsAction, which
                        // takes the same steps as variant 0.
                        rememberedValue2 = new OpenSettingsAction(context2, this.mutableState, 1);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton((NodeFactory) rememberedValue2, null, false, null, null, null, null, null, null, MeetingScreenLambdas.openSettingsLabel, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
        }
    }
}
