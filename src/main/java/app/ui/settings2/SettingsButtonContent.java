/*
 * Composable content for a confirm TextButton, in two variants chosen by the variant number. Each
 * variant remembers a ModelActionCallback built from the view model and the status MutableState,
 * rebuilding it only when the view model instance changes or nothing is stored yet, and hands it
 * to the button as its click handler with a fixed label from ChipLabels. Variant 0 uses callback
 * action 0 and the AI dialog label; every other variant uses action 1 and the data dialog label.
 */
package app.ui.settings2;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.core.functions.Callback0;
import app.core.functions.Callback2;
import app.core.util.UnitValue;

public final class SettingsButtonContent implements Callback2 {
    /**
     * Only 0 is matched; any other value takes the default branch.
     */
    public final int variant;
    public final SettingsViewModel viewModel;
    public final MutableState statusState$delegate;

    public SettingsButtonContent(SettingsViewModel settingsViewModel, MutableState mutableState, int variant) {
        this.variant = variant;
        this.viewModel = settingsViewModel;
        this.statusState$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2110828114, intValue, -1, "com.example.ainote.ui.settings.SettingsAiScreen.<anonymous> (SettingsScreen.kt:559)");
                    }
                    // Each variant has its own group key, so their remembered callbacks live in
                    // separate slots.
                    composer.startReplaceGroup(1375969156);
                    boolean changedInstance = composer.changedInstance(viewModel);
                    Object rememberedValue = composer.rememberedValue();
                    // A new view model instance or an empty slot forces a new callback; otherwise
                    // the stored one is reused, so the button keeps a stable click handler across
                    // recompositions.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ModelActionCallback(viewModel, statusState$delegate, 0);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Callback0 modelActionCallback = (Callback0) rememberedValue;
                    composer.endReplaceGroup();
                    // A click runs ModelActionCallback action 0, which cancels and deletes the
                    // offline summary model.
                    ButtonKt.TextButton(modelActionCallback, null, false, null, null, null, null, null, null, ChipLabels.aiDialogConfirmLabel, composer, 805306368, 510);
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
                        ComposerKt.traceEventStart(108157627, intValue2, -1, "com.example.ainote.ui.settings.SettingsDataScreen.<anonymous> (SettingsScreen.kt:685)");
                    }
                    composer2.startReplaceGroup(-2061110049);
                    boolean changedInstance2 = composer2.changedInstance(viewModel);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        // Action 1 has no case of its own in ModelActionCallback, so a click runs
                        // its default branch, which updates and saves the settings.
                        rememberedValue2 = new ModelActionCallback(viewModel, statusState$delegate, 1);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    Callback0 modelActionCallback2 = (Callback0) rememberedValue2;
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton(modelActionCallback2, null, false, null, null, null, null, null, null, ChipLabels.dataDialogConfirmLabel, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
