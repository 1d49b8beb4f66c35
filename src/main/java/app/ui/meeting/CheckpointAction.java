package app.ui.meeting;

import app.speech.ModelType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click callback for one model checkpoint. Kind 0 starts the download of $checkpoint through the
 * view model, and kind 1 and any other kind cancel it. It always returns Unit.
 */
public final class CheckpointAction implements Function0 {
    public final int kind;
    public final MeetingViewModel $viewModel;
    public final ModelType $checkpoint;

    public CheckpointAction(MeetingViewModel meetingViewModel, ModelType modelType2, int i) {
        this.kind = i;
        this.$viewModel = meetingViewModel;
        this.$checkpoint = modelType2;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$viewModel.startDownload(this.$checkpoint);
                return Unit.INSTANCE;
            case 1:
                this.$viewModel.cancelDownload(this.$checkpoint);
                return Unit.INSTANCE;
            default:
                this.$viewModel.cancelDownload(this.$checkpoint);
                return Unit.INSTANCE;
        }
    }
}
