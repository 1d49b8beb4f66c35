package app.ui.meeting;

import app.speech.ModelType2;
import app.speech.RecognizerConfig;

/**
 * The action code picks the work: 0 returns the current RecognizerConfig, and 1 starts the
 * DIARIZATION download. Codes 2 and 3 cancel DIARIZATION, 4 cancels MEETSUM, and any other code
 * starts MEETSUM.
 */
public final class ModelActionLambda implements d2.a_2 {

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
                return (RecognizerConfig) this.viewModel.deviceInfo.state.getValue();
            case 1:
                this.viewModel.startDownload(ModelType2.DIARIZATION);
                return P1.B_2.a;
            case 2:
                this.viewModel.cancelDownload(ModelType2.DIARIZATION);
                return P1.B_2.a;
            case 3:
                this.viewModel.cancelDownload(ModelType2.DIARIZATION);
                return P1.B_2.a;
            case 4:
                this.viewModel.cancelDownload(ModelType2.MEETSUM);
                return P1.B_2.a;
            default:
                this.viewModel.startDownload(ModelType2.MEETSUM);
                return P1.B_2.a;
        }
    }
}
