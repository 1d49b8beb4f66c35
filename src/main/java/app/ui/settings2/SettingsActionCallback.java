/*
 * Maps an action number to one model or preference call on the settings view model. Numbers 0, 1,
 * 16, 17 and 19 delete groups of models through deleteModels; the others delete or download one
 * model, select an ASR model by name or pick a denoise level, and number 18 downloads two models
 * in turn. Any number outside 0 to 28 falls to the default branch.
 */
package app.ui.settings2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.speech.ModelType;

/**
 * One Callback0 class serves many click handlers. The action number picks the view-model call, so
 * each number must stay paired with the caller that builds it. Every branch returns
 * Unit.INSTANCE.
 */
public final class SettingsActionCallback implements Function0 {
    /**
     * Set once at construction, so one instance always makes the same call.
     */
    public final int action;
    public final SettingsViewModel viewModel;

    public SettingsActionCallback(SettingsViewModel settingsViewModel, int action) {
        this.action = action;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                // Six model types are removed in a single deleteModels call rather than six
                // deleteModel calls.
                viewModel.deleteModels(CollectionsKt.listOf(new ModelType[]{ModelType.SENSEVOICE, ModelType.PARAFORMER, ModelType.FP32, ModelType.FIRERED, ModelType.PUNC, ModelType.DOLPHIN}));
                return Unit.INSTANCE;
            case 1:
                // A one-element list goes through deleteModels, while action 3 removes the same
                // type with deleteModel; these are two separate view-model calls.
                viewModel.deleteModels(CollectionsKt.listOf(ModelType.MEETSUM));
                return Unit.INSTANCE;
            case 2:
                viewModel.deleteModel(ModelType.SENSEVOICE);
                return Unit.INSTANCE;
            case 3:
                viewModel.deleteModel(ModelType.MEETSUM);
                return Unit.INSTANCE;
            case 4:
                viewModel.downloadModel(ModelType.MEETSUM);
                return Unit.INSTANCE;
            case 5:
                viewModel.downloadModel(ModelType.SENSEVOICE);
                return Unit.INSTANCE;
            case 6:
                viewModel.deleteModel(ModelType.PARAFORMER);
                return Unit.INSTANCE;
            case 7:
                viewModel.downloadModel(ModelType.PARAFORMER);
                return Unit.INSTANCE;
            case 8:
                viewModel.deleteModel(ModelType.FP32);
                return Unit.INSTANCE;
            case 9:
                viewModel.downloadModel(ModelType.FP32);
                return Unit.INSTANCE;
            case 10:
                viewModel.deleteModel(ModelType.FIRERED);
                return Unit.INSTANCE;
            case 11:
                viewModel.downloadModel(ModelType.PUNC);
                return Unit.INSTANCE;
            case 12:
                viewModel.downloadModel(ModelType.FIRERED);
                return Unit.INSTANCE;
            case 13:
                viewModel.deleteModel(ModelType.PUNC);
                return Unit.INSTANCE;
            case 14:
                viewModel.deleteModel(ModelType.DOLPHIN);
                return Unit.INSTANCE;
            case 15:
                viewModel.downloadModel(ModelType.DOLPHIN);
                return Unit.INSTANCE;
            case 16:
                // Actions 16 and 17 make the same call on the same two types, so either number
                // gives the same result.
                viewModel.deleteModels(CollectionsKt.listOf(new ModelType[]{ModelType.GTCRN, ModelType.DFN3}));
                return Unit.INSTANCE;
            case 17:
                viewModel.deleteModels(CollectionsKt.listOf(new ModelType[]{ModelType.GTCRN, ModelType.DFN3}));
                return Unit.INSTANCE;
            case 18:
                // The downloads are started one after the other; if the first call throws, the
                // second is never started.
                viewModel.downloadModel(ModelType.GTCRN);
                viewModel.downloadModel(ModelType.DFN3);
                return Unit.INSTANCE;
            case 19:
                viewModel.deleteModels(CollectionsKt.listOf(ModelType.DIARIZATION));
                return Unit.INSTANCE;
            case 20:
                viewModel.deleteModel(ModelType.DIARIZATION);
                return Unit.INSTANCE;
            case 21:
                viewModel.downloadModel(ModelType.DIARIZATION);
                return Unit.INSTANCE;
            case 22:
                // The model id is a plain string, so a misspelling here is not caught at compile
                // time.
                viewModel.selectAsrModel("sensevoice");
                return Unit.INSTANCE;
            case 23:
                viewModel.selectAsrModel("paraformer");
                return Unit.INSTANCE;
            case 24:
                viewModel.selectAsrModel("dolphin");
                return Unit.INSTANCE;
            case 25:
                // Actions 25 to 28 map in order to smart, always, extreme and off.
                viewModel.selectDenoiseLevel("smart");
                return Unit.INSTANCE;
            case 26:
                viewModel.selectDenoiseLevel("always");
                return Unit.INSTANCE;
            case 27:
                viewModel.selectDenoiseLevel("extreme");
                return Unit.INSTANCE;
            case 28:
                viewModel.selectDenoiseLevel("off");
                return Unit.INSTANCE;
            default:
                // Every unlisted number, not just 29, ends here and passes "dark" to setLanguage.
                viewModel.setLanguage("dark");
                return Unit.INSTANCE;
        }
    }
}
