/*
 * Zero-argument action bound to a MeetingViewModel, with the action code choosing what it does. It
 * can return the current recognizer config, or start or cancel a download for the DIARIZATION or
 * MEETSUM model. Every code except 0 returns Unit.INSTANCE.
 */
package app.ui.meeting;

import app.speech.ModelType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.speech.RecognizerConfig;

public final class ModelActionLambda implements Function0 {

    public final int action;

    public final MeetingViewModel viewModel;

    public ModelActionLambda(MeetingViewModel meetingViewModel, int action) {
        this.action = action;
        this.viewModel = meetingViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // Action 0 is the only one with a real result: the current value of
                // getRecognizerConfig, cast to RecognizerConfig.
                return (RecognizerConfig) this.viewModel.getRecognizerConfig().getValue();
            case 1:
                this.viewModel.startDownload(ModelType.DIARIZATION);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.cancelDownload(ModelType.DIARIZATION);
                return Unit.INSTANCE;
            // Codes 2 and 3 run the same call: cancelDownload(DIARIZATION).
            case 3:
                this.viewModel.cancelDownload(ModelType.DIARIZATION);
                return Unit.INSTANCE;
            case 4:
                this.viewModel.cancelDownload(ModelType.MEETSUM);
                return Unit.INSTANCE;
            // Code 5, and any code other than 0 to 4, starts the MEETSUM download.
            default:
                this.viewModel.startDownload(ModelType.MEETSUM);
                return Unit.INSTANCE;
        }
    }
}
