/*
 * Composable content lambda that reads the selected AiSettings and six Boolean toggles from
 * Compose State objects and passes them, with the view model, to SettingsScreenKt.recognitionCard.
 * Reading each State's value inside invoke ties this group to those states, so a change to any of
 * them recomposes the card. When the changed flags report no change and the composer is skipping,
 * the whole group is skipped instead.
 */
package app.ui.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import app.core.functions.Callback2;
import app.core.util.UnitValue;
import app.data.model.AiSettings;

import java.util.List;

public final class AiSettingsContent implements Callback2 {
    /**
     * Each State is read only when the body runs, never in the constructor, so the card always
     * receives the value current at that composition.
     */
    public final State asrEnabledState$delegate;
    public final State dolphinEnabledState$delegate;
    public final State fireRedEnabledState$delegate;
    public final State punctEnabledState$delegate;
    public final State selectedModelState$delegate;
    public final State speakerEnabledState$delegate;
    public final State vadEnabledState$delegate;
    public final SettingsViewModel viewModel;

    public AiSettingsContent(SettingsViewModel settingsViewModel, State selectedModelState, State asrEnabledState, State punctEnabledState, State vadEnabledState, State speakerEnabledState, State fireRedEnabledState, State dolphinEnabledState) {
        this.viewModel = settingsViewModel;
        this.selectedModelState$delegate = selectedModelState;
        this.asrEnabledState$delegate = asrEnabledState;
        this.punctEnabledState$delegate = punctEnabledState;
        this.vadEnabledState$delegate = vadEnabledState;
        this.speakerEnabledState$delegate = speakerEnabledState;
        this.fireRedEnabledState$delegate = fireRedEnabledState;
        this.dolphinEnabledState$delegate = dolphinEnabledState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Low two bits equal to 2 together with getSkipping() mean this call may reuse its
        // previous output, so the composer jumps to the group end instead of rebuilding the card.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are guarded by the same check, so an event is never ended
            // without having been started.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1887559704, intValue, -1, "com.example.ainote.ui.settings.SettingsAiScreen.<anonymous>.<anonymous> (SettingsScreen.kt:503)");
            }
            List list = SettingsScreenKt.optionList;
            // The six booleans go in the order ASR, punct, VAD, speaker, FireRed, Dolphin; all
            // share one type, so a swapped pair would still compile and silently mislabel a
            // toggle.
            SettingsScreenKt.recognitionCard((AiSettings) selectedModelState$delegate.getValue(), viewModel, ((Boolean) asrEnabledState$delegate.getValue()).booleanValue(), ((Boolean) punctEnabledState$delegate.getValue()).booleanValue(), ((Boolean) vadEnabledState$delegate.getValue()).booleanValue(), ((Boolean) speakerEnabledState$delegate.getValue()).booleanValue(), ((Boolean) fireRedEnabledState$delegate.getValue()).booleanValue(), ((Boolean) dolphinEnabledState$delegate.getValue()).booleanValue(), composer, 64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
