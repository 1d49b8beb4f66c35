/*
 * Compose content lambda holding two sections that share one class, selected by kind. Its captured
 * values are typed Object and cast differently in each branch. Kind 0 draws a meeting-screen
 * TextButton whose click handler is a remembered HandGestureAction. Any other kind reads four
 * State values and draws SettingsScreenKt.accountQuotaCard with a remembered logout reference.
 * Callers must pass objects that match the kind, or the casts throw ClassCastException.
 */
package app.ui.meeting;

import app.notes.ui.HandGestureAction;
import app.speech.DownloadState;
import app.ui.settings2.SettingsScreenKt;
import app.ui.settings2.SettingsViewModel;

import com.example.ainote.data.ai.RelayQuota;

import d.j_2;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class ScreenSections implements Function2 {
    public final int kind;
    public final Object $events;
    public final Object $viewModel;
    public final Object $context;
    public final Object $settingsState;
    public final Object $quotaState;
    public final State $emailState$delegate;

    /**
     * For kind 0 the slots hold, in order, a DownloadState, MeetingViewModel, Context, j_2,
     * SpeakerDiarizer and a MutableState. For other kinds they hold a SettingsViewModel, a
     * Function0, three State values (Boolean, String, RelayQuota) and a String State.
     */
    public ScreenSections(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, State state, int i) {
        this.kind = i;
        this.$events = obj;
        this.$viewModel = obj2;
        this.$context = obj3;
        this.$settingsState = obj4;
        this.$quotaState = obj5;
        this.$emailState$delegate = state;
    }

    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) variableToCheckCoroutine;
                int iIntValue = ((Number) obj).intValue();
                // The section is skipped only when the low two flag bits equal 2 and the composer
                // is skipping. With flags 3 it is drawn again.
                if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(760066252, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous> (MeetingScreen.kt:769)");
                    }
                    composer.startReplaceGroup(1821791964);
                    Object obj2 = this.$events;
                    // DownloadState is compared with changed, which uses equality, while the other
                    // captures use identity. So an equal but newly created DownloadState does not
                    // rebuild the handler.
                    boolean zChanged = composer.changed((DownloadState) obj2);
                    Object obj3 = this.$viewModel;
                    boolean zChangedInstance = zChanged | composer.changedInstance((MeetingViewModel) obj3);
                    Object obj4 = this.$context;
                    boolean zChangedInstance2 = zChangedInstance | composer.changedInstance((Context) obj4);
                    Object obj5 = this.$settingsState;
                    boolean zChangedInstance3 = zChangedInstance2 | composer.changedInstance((j_2) obj5);
                    Object obj6 = this.$quotaState;
                    boolean zChangedInstance4 = zChangedInstance3 | composer.changedInstance((SpeakerDiarizer) obj6);
                    Object objRememberedValue = composer.rememberedValue();
                    if (zChangedInstance4 || objRememberedValue == Composer.Companion.getEmpty()) {
                        // The sixth capture is not part of the key, and it is cast to MutableState
                        // here, so kind 0 needs a MutableState in that slot.
                        State state = this.$emailState$delegate;
                        objRememberedValue = new HandGestureAction((DownloadState) obj2, (MeetingViewModel) obj3, (MutableState) state, (Context) obj4, (j_2) obj5, (SpeakerDiarizer) obj6);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    Function0 nodeFactory = (Function0) objRememberedValue;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(nodeFactory, null, false, null, null, null, null, null, null, MeetingScreenLambdas.textLambda, composer, 805306368, 510);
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
                // Same skip rule as kind 0, applied to the settings account section.
                if ((iIntValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1968413173, iIntValue2, -1, "com.example.ainote.ui.settings.SettingsAccountScreen.<anonymous>.<anonymous> (SettingsScreen.kt:447)");
                    }
                    List list = SettingsScreenKt.settingsPages;
                    // The four State values are read on every run of the body, so the card is
                    // drawn from their current values.
                    boolean zBooleanValue = ((Boolean) ((State) this.$context).getValue()).booleanValue();
                    String str = (String) ((State) this.$settingsState).getValue();
                    RelayQuota relayQuota = (RelayQuota) ((State) this.$quotaState).getValue();
                    String str2 = (String) this.$emailState$delegate.getValue();
                    composer2.startReplaceGroup(862824977);
                    Object obj7 = this.$events;
                    boolean zChangedInstance5 = composer2.changedInstance((SettingsViewModel) obj7);
                    Object objRememberedValue2 = composer2.rememberedValue();
                    // The logout reference is keyed only on the SettingsViewModel instance, so it
                    // is rebuilt just when a different view model object is passed.
                    if (zChangedInstance5 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new CallbackDispatcher(0, (SettingsViewModel) obj7, SettingsViewModel.class, "logout", "logout()V", 0, 9);
                        composer2.updateRememberedValue(objRememberedValue2);
                    }
                    KFunction actionRef = (KFunction) objRememberedValue2;
                    composer2.endReplaceGroup();
                    // Arguments go in as the Boolean, String, RelayQuota and String values, then
                    // logout, then the Function0 captured in $viewModel.
                    SettingsScreenKt.accountQuotaCard(zBooleanValue, str, relayQuota, str2, (Function0) actionRef, (Function0) this.$viewModel, composer2, 0);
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
