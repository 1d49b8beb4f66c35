/*
 * Click handler with two behaviours picked by the action number. Action 0 removes the offline
 * summary model: it cancels any pending download job, deletes the model through the summarizer,
 * resets that model's state flow to an empty ModelDownloadState, marks the summary model not ready
 * and posts a message. Any other action writes a copy of the current AiSettings, starts a
 * SaveSettingsTask in the view model's scope and sets the status state to false.
 */
package app.ui.settings2;

import androidx.compose.runtime.MutableState;

import app.core.async.AsyncBuilders;
import app.core.async.AsyncJob;
import app.core.collections.MapHelpersKt;
import app.core.flow.MutableValueFlow;
import app.core.flow.ValueFlow;
import app.core.functions.Callback0;
import app.core.util.UnitValue;
import app.data.model.AiSettings;
import app.speech.ModelDownloadManager;
import app.speech.ModelDownloadState;
import app.speech.ModelType2;

import java.util.List;

public final class ModelActionCallback implements Callback0 {
    public final int action;
    public final SettingsViewModel viewModel;
    public final MutableState statusState$delegate;

    public ModelActionCallback(SettingsViewModel settingsViewModel, MutableState mutableState, int action) {
        this.action = action;
        this.viewModel = settingsViewModel;
        this.statusState$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0: {
                ModelType2 modelType = ModelType2.MEETSUM;
                ModelDownloadManager manager = viewModel.modelManager;
                // Stop a download that may still be running before the model is removed
                AsyncJob job = (AsyncJob) manager.downloadJobs.remove(modelType);
                if (job != null) {
                    job.cancel(null);
                }
                manager.summarizer.deleteModel();
                // The model's state flow is replaced with a new empty ModelDownloadState rather
                // than changed in place, so observers receive a new value.
                MutableValueFlow stateFlow = (MutableValueFlow) MapHelpersKt.requireValue(manager.modelStates, modelType);
                ModelDownloadState emptyState = new ModelDownloadState(null, 0.0F, null, 7);
                ValueFlow modelStateFlow = (ValueFlow) stateFlow;
                modelStateFlow.updateState(null, emptyState);
                Boolean off = Boolean.FALSE;
                viewModel.summaryModelReady.updateState(null, off);
                // The text says the offline meeting-minutes model was deleted and can be
                // downloaded again at any time; it goes into the errorMessage flow that
                // ErrorMessageEffect clears after showing.
                viewModel.errorMessage.updateState(null, "离线会议纪要模型已删除，可随时重新下载");
                List list = SettingsScreenKt.optionList;
                // The status state is set last, after every model and flag update.
                statusState$delegate.setValue(off);
                return UnitValue.INSTANCE;
            }
            default: {
                ValueFlow settingsFlow = viewModel.settings;
                // The in-memory settings flow is updated first and the save is only launched on
                // the next line, so the screen shows the new settings before the save finishes.
                settingsFlow.updateState(null,
                        AiSettings.copy$default((AiSettings) settingsFlow.getValue(), null, null, null, false, false, null, null, null, false,
                        false, false, false, null, null, false, null, false, null, "", null, null, null, null, null,
                        -268435457, 15));
                // launch returns at once; the save runs in the scope obtained from b0_2.j for this
                // view model.
                AsyncBuilders.launch(androidx.lifecycle.b0_2.j(viewModel), null, null, new SaveSettingsTask(viewModel, null), 3);
                List list = SettingsScreenKt.optionList;
                statusState$delegate.setValue(Boolean.FALSE);
                return UnitValue.INSTANCE;
            }
        }
    }
}
