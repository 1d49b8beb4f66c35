/*
 * Composable content lambda that reads the current AiSettings from a State and passes it with the
 * view model to one of two cards: variant 0 renders cloudTranscribeCard, every other variant
 * renders themeModeCard. Both branches share the same skip rule and trace bracket, and the
 * settings State is read only inside the chosen branch.
 */
package app.ui.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import app.core.functions.Callback2;
import app.core.util.UnitValue;
import app.data.model.AiSettings;

import java.util.List;

public final class SettingsSectionContent implements Callback2 {
    /**
     * Fixed per instance; each branch also uses its own trace key.
     */
    public final int variant;
    public final SettingsViewModel viewModel;
    public final State settingsState$delegate;

    public SettingsSectionContent(SettingsViewModel settingsViewModel, State state, int variant) {
        this.variant = variant;
        this.viewModel = settingsViewModel;
        this.settingsState$delegate = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // The branch is skipped when the changed bits report no change and the composer
                // allows skipping; otherwise the card is rebuilt with the latest settings value.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1766595360, intValue, -1, "com.example.ainote.ui.settings.SettingsAiScreen.<anonymous>.<anonymous> (SettingsScreen.kt:517)");
                    }
                    List list = SettingsScreenKt.optionList;
                    // Reading the State here subscribes this group, so any settings change
                    // recomposes the transcription card.
                    SettingsScreenKt.cloudTranscribeCard((AiSettings) settingsState$delegate.getValue(), viewModel, composer, 64);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1439235932, intValue2, -1, "com.example.ainote.ui.settings.SettingsAppearanceScreen.<anonymous>.<anonymous> (SettingsScreen.kt:707)");
                    }
                    List list = SettingsScreenKt.optionList;
                    // Same pattern for the theme card, fed the same settings State.
                    SettingsScreenKt.themeModeCard((AiSettings) settingsState$delegate.getValue(), viewModel, composer2, 64);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
