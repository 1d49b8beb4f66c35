/*
 * Composable content lambda for the model management card: it reads ten pairs of an enabled flag
 * and a ModelDownloadState from Compose State objects and passes them, the view model and a
 * remembered flag action to SettingsScreenKt.modelManagementCard. Reading the states during invoke
 * ties recomposition of this group to every one of them. The flag action wraps the error
 * MutableState and is created once for this call site, so later recompositions hand the card the
 * same callback object.
 */
package app.ui.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.core.functions.Callback0;
import app.core.functions.Callback2;
import app.core.util.UnitValue;
import app.speech.ModelDownloadState;

import java.util.List;

public final class AiSettingsSectionContent implements Callback2 {
    public final State asrEnabledState$delegate;
    public final State asrModelState$delegate;
    public final State diarizationEnabledState$delegate;
    public final State diarizationModelState$delegate;
    public final State dolphinEnabledState$delegate;
    public final State dolphinModelState$delegate;
    /**
     * The only mutable input; it is never read here, only captured by the SetFlagAction so the
     * card can change it through that callback.
     */
    public final MutableState errorState$delegate;
    public final State fireRedEnabledState$delegate;
    public final State fireRedModelState$delegate;
    public final State fp32EnabledState$delegate;
    public final State fp32ModelState$delegate;
    public final State punctEnabledState$delegate;
    public final State punctModelState$delegate;
    public final State punctuationEnabledState$delegate;
    public final State punctuationModelState$delegate;
    public final State smartEnabledState$delegate;
    public final State smartModelState$delegate;
    public final State speakerEnabledState$delegate;
    public final State speakerModelState$delegate;
    public final SettingsViewModel viewModel;
    public final State vadEnabledState$delegate;
    public final State vadModelState$delegate;

    /**
     * All twenty State arguments share one type and arrive as enabled/model pairs, so callers must
     * keep this exact order; a mix-up is not caught by the types.
     */
    public AiSettingsSectionContent(SettingsViewModel settingsViewModel, State asrEnabledState, State asrModelState, State punctEnabledState, State punctModelState, State vadEnabledState, State vadModelState, State speakerEnabledState, State speakerModelState, State diarizationEnabledState, State diarizationModelState, State fireRedEnabledState, State fireRedModelState, State dolphinEnabledState, State dolphinModelState, State fp32EnabledState, State fp32ModelState, State punctuationEnabledState, State punctuationModelState, State smartEnabledState, State smartModelState, MutableState errorState) {
        this.viewModel = settingsViewModel;
        this.asrEnabledState$delegate = asrEnabledState;
        this.asrModelState$delegate = asrModelState;
        this.punctEnabledState$delegate = punctEnabledState;
        this.punctModelState$delegate = punctModelState;
        this.vadEnabledState$delegate = vadEnabledState;
        this.vadModelState$delegate = vadModelState;
        this.speakerEnabledState$delegate = speakerEnabledState;
        this.speakerModelState$delegate = speakerModelState;
        this.diarizationEnabledState$delegate = diarizationEnabledState;
        this.diarizationModelState$delegate = diarizationModelState;
        this.fireRedEnabledState$delegate = fireRedEnabledState;
        this.fireRedModelState$delegate = fireRedModelState;
        this.dolphinEnabledState$delegate = dolphinEnabledState;
        this.dolphinModelState$delegate = dolphinModelState;
        this.fp32EnabledState$delegate = fp32EnabledState;
        this.fp32ModelState$delegate = fp32ModelState;
        this.punctuationEnabledState$delegate = punctuationEnabledState;
        this.punctuationModelState$delegate = punctuationModelState;
        this.smartEnabledState$delegate = smartEnabledState;
        this.smartModelState$delegate = smartModelState;
        this.errorState$delegate = errorState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The same skip rule as the other content lambdas: unchanged inputs plus a skipping
        // composer keep the card's previous output.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2113045119, intValue, -1, "com.example.ainote.ui.settings.SettingsAiScreen.<anonymous>.<anonymous> (SettingsScreen.kt:519)");
            }
            List list = SettingsScreenKt.optionList;
            // Each flag is read just before its model state so the locals pair up as booleanValueN
            // with modelDownloadStateN for N from 1 to 10, the order in which they are passed
            // below.
            boolean booleanValue = ((Boolean) asrEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState = (ModelDownloadState) asrModelState$delegate.getValue();
            boolean booleanValue2 = ((Boolean) punctEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState2 = (ModelDownloadState) punctModelState$delegate.getValue();
            boolean booleanValue3 = ((Boolean) vadEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState3 = (ModelDownloadState) vadModelState$delegate.getValue();
            boolean booleanValue4 = ((Boolean) speakerEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState4 = (ModelDownloadState) speakerModelState$delegate.getValue();
            boolean booleanValue5 = ((Boolean) diarizationEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState5 = (ModelDownloadState) diarizationModelState$delegate.getValue();
            boolean booleanValue6 = ((Boolean) fireRedEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState6 = (ModelDownloadState) fireRedModelState$delegate.getValue();
            boolean booleanValue7 = ((Boolean) dolphinEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState7 = (ModelDownloadState) dolphinModelState$delegate.getValue();
            boolean booleanValue8 = ((Boolean) fp32EnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState8 = (ModelDownloadState) fp32ModelState$delegate.getValue();
            boolean booleanValue9 = ((Boolean) punctuationEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState9 = (ModelDownloadState) punctuationModelState$delegate.getValue();
            boolean booleanValue10 = ((Boolean) smartEnabledState$delegate.getValue()).booleanValue();
            ModelDownloadState modelDownloadState10 = (ModelDownloadState) smartModelState$delegate.getValue();
            MutableState state = errorState$delegate;
            // The replace group gives the remembered slot a fixed key, so rememberedValue returns
            // the same stored object on later compositions of this call site.
            composer.startReplaceGroup(-554010741);
            Object rememberedValue = composer.rememberedValue();
            // Empty means nothing has been stored yet: a new SetFlagAction over the error state is
            // built and saved. No changedInstance check is made, so the action keeps the state
            // object captured the first time.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new SetFlagAction(state, 6);
                composer.updateRememberedValue(rememberedValue);
            }
            Callback0 flagAction = (Callback0) rememberedValue;
            composer.endReplaceGroup();
            // The card gets plain values, not the State objects, so updates reach it only by this
            // lambda recomposing and reading the states again.
            SettingsScreenKt.modelManagementCard(viewModel, booleanValue, modelDownloadState, booleanValue2, modelDownloadState2, booleanValue3, modelDownloadState3, booleanValue4, modelDownloadState4, booleanValue5, modelDownloadState5, booleanValue6, modelDownloadState6, booleanValue7, modelDownloadState7, booleanValue8, modelDownloadState8, booleanValue9, modelDownloadState9, booleanValue10, modelDownloadState10, flagAction, composer, 8, 0, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
