package app.ui.settings2;

import app.core.collections.CollectionHelpersKt;
import app.core.functions.Callback0;
import app.core.lang.LangHelpers;
import app.core.util.UnitValue;
import app.speech.ModelType2;

/**
 * One Callback0 class serves many click handlers. The action number picks the view-model call, so
 * each number must stay paired with the caller that builds it. Every branch returns
 * UnitValue.INSTANCE.
 */
public final class SettingsActionCallback implements Callback0 {
    public final int action;
    public final SettingsViewModel viewModel;

    public SettingsActionCallback(SettingsViewModel settingsViewModel, int action) {
        this.action = action;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 28 each have their own branch. Any other value, negatives included, falls
        // through to default.
        switch (action) {
            case 0:
                // Removes the six recognition-related model types with one deleteModels call
                // rather than six single deleteModel calls.
                viewModel.deleteModels(CollectionHelpersKt.listOf(new ModelType2[]{ModelType2.SENSEVOICE, ModelType2.PARAFORMER, ModelType2.FP32, ModelType2.FIRERED, ModelType2.PUNC, ModelType2.DOLPHIN}));
                return UnitValue.INSTANCE;
            case 1:
                viewModel.deleteModels(LangHelpers.singletonListOf(ModelType2.MEETSUM));
                return UnitValue.INSTANCE;
            case 2:
                viewModel.deleteModel(ModelType2.SENSEVOICE);
                return UnitValue.INSTANCE;
            case 3:
                viewModel.deleteModel(ModelType2.MEETSUM);
                return UnitValue.INSTANCE;
            case 4:
                viewModel.downloadModel(ModelType2.MEETSUM);
                return UnitValue.INSTANCE;
            case 5:
                viewModel.downloadModel(ModelType2.SENSEVOICE);
                return UnitValue.INSTANCE;
            case 6:
                viewModel.deleteModel(ModelType2.PARAFORMER);
                return UnitValue.INSTANCE;
            case 7:
                viewModel.downloadModel(ModelType2.PARAFORMER);
                return UnitValue.INSTANCE;
            case 8:
                viewModel.deleteModel(ModelType2.FP32);
                return UnitValue.INSTANCE;
            case 9:
                viewModel.downloadModel(ModelType2.FP32);
                return UnitValue.INSTANCE;
            case 10:
                viewModel.deleteModel(ModelType2.FIRERED);
                return UnitValue.INSTANCE;
            case 11:
                viewModel.downloadModel(ModelType2.PUNC);
                return UnitValue.INSTANCE;
            case 12:
                viewModel.downloadModel(ModelType2.FIRERED);
                return UnitValue.INSTANCE;
            case 13:
                viewModel.deleteModel(ModelType2.PUNC);
                return UnitValue.INSTANCE;
            case 14:
                viewModel.deleteModel(ModelType2.DOLPHIN);
                return UnitValue.INSTANCE;
            case 15:
                viewModel.downloadModel(ModelType2.DOLPHIN);
                return UnitValue.INSTANCE;
            case 16:
                viewModel.deleteModels(CollectionHelpersKt.listOf(new ModelType2[]{ModelType2.GTCRN, ModelType2.DFN3}));
                return UnitValue.INSTANCE;
            case 17:
                viewModel.deleteModels(CollectionHelpersKt.listOf(new ModelType2[]{ModelType2.GTCRN, ModelType2.DFN3}));
                return UnitValue.INSTANCE;
            case 18:
                // Downloads GTCRN and DFN3 as two separate requests. Actions 16 and 17 delete the
                // same pair together in one list.
                viewModel.downloadModel(ModelType2.GTCRN);
                viewModel.downloadModel(ModelType2.DFN3);
                return UnitValue.INSTANCE;
            case 19:
                viewModel.deleteModels(LangHelpers.singletonListOf(ModelType2.DIARIZATION));
                return UnitValue.INSTANCE;
            case 20:
                viewModel.deleteModel(ModelType2.DIARIZATION);
                return UnitValue.INSTANCE;
            case 21:
                viewModel.downloadModel(ModelType2.DIARIZATION);
                return UnitValue.INSTANCE;
            // Actions 22 to 24 and 25 to 28 pass fixed string keys. These must match the values
            // the view model expects.
            case 22:
                viewModel.selectAsrModel("sensevoice");
                return UnitValue.INSTANCE;
            case 23:
                viewModel.selectAsrModel("paraformer");
                return UnitValue.INSTANCE;
            case 24:
                viewModel.selectAsrModel("dolphin");
                return UnitValue.INSTANCE;
            case 25:
                viewModel.selectDenoiseLevel("smart");
                return UnitValue.INSTANCE;
            case 26:
                viewModel.selectDenoiseLevel("always");
                return UnitValue.INSTANCE;
            case 27:
                viewModel.selectDenoiseLevel("extreme");
                return UnitValue.INSTANCE;
            case 28:
                viewModel.selectDenoiseLevel("off");
                return UnitValue.INSTANCE;
            // Catch-all for any action number not listed above, including "dark" for the theme.
            default:
                viewModel.setLanguage("dark");
                return UnitValue.INSTANCE;
        }
    }
}
