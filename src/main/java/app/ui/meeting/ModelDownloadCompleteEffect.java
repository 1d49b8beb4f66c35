/*
 * Coroutine body that reacts to a model's DownloadState and, after a download seen running has
 * finished, starts recording or raises a rationale flag. $isDownloading carries the fact that
 * DOWNLOADING was observed between runs, because each run looks at the status only once and never
 * suspends. When DOWNLOADED follows, it clears the downloading and active flags and shows a short
 * toast. It then calls startRecording if ModelStore reports diarization ready, and otherwise sets
 * $isShowingRationale.
 */
package app.ui.meeting;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import app.activity.ActivityLauncher;
import app.core.util.UnitValue;
import app.coroutines.Continuation;
import app.coroutines.internal.SuspendLambda;
import app.coroutines.intrinsics.CoroutineSuspendState;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.util.CoroutineUtils;
import app.functions.ComposableFunction2;
import app.speech.DownloadState;
import app.speech.DownloadStatus;
import app.speech.ModelStore;

public final class ModelDownloadCompleteEffect extends SuspendLambda implements ComposableFunction2 {
    public final MutableState<Boolean> $isActive;
    public final MutableState<Boolean> $isDownloading;
    public final MutableState<Boolean> $isShowingRationale;
    public final ActivityLauncher $launcher;
    public final SpeakerDiarizer $recordingController;
    public final MeetingViewModel $viewModel;
    public final DownloadState $downloadState;
    public final Context $context;

    public ModelDownloadCompleteEffect(DownloadState downloadState, Context context, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, ActivityLauncher activityLauncher, MeetingViewModel meetingViewModel, SpeakerDiarizer speakerDiarizer, MutableState<Boolean> mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$downloadState = downloadState;
        this.$context = context;
        this.$isDownloading = mutableState;
        this.$isActive = mutableState2;
        this.$launcher = activityLauncher;
        this.$viewModel = meetingViewModel;
        this.$recordingController = speakerDiarizer;
        this.$isShowingRationale = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a copy with the same captured values bound to the new continuation, so each
        // launch runs on its own instance.
        return new ModelDownloadCompleteEffect(this.$downloadState, this.$context, this.$isDownloading, this.$isActive, this.$launcher, this.$viewModel, this.$recordingController, this.$isShowingRationale, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body straight away; invokeSuspend never suspends, so the call finishes in one
        // pass and returns Unit.
        return ((ModelDownloadCompleteEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown before any state is touched.
        CoroutineUtils.throwOnFailure(obj);
        DownloadState downloadState = this.$downloadState;
        MutableState<Boolean> mutableState = this.$isDownloading;
        // Seeing DOWNLOADING sets the flag so that a later run can recognise completion. Other
        // statuses leave it as it is.
        if (downloadState.status == DownloadStatus.DOWNLOADING) {
            List<Color> list = MeetingScreenKt.speakerColors;
            mutableState.setValue(Boolean.TRUE);
        }
        List<Color> list2 = MeetingScreenKt.speakerColors;
        // Only react to a finished download that was observed while it was running
        if (mutableState.getValue().booleanValue() && downloadState.status == DownloadStatus.DOWNLOADED) {
            // Example: one run sees DOWNLOADING and sets the flag, a later run sees DOWNLOADED and
            // clears it, and a further DOWNLOADED run does nothing. A DOWNLOADED status with the
            // flag never set is ignored.
            mutableState.setValue(Boolean.FALSE);
            this.$isActive.setValue(Boolean.FALSE);
            // Length 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.$context, "模型下载完成", 0).show();
            Context context = this.$context;
            ModelStore modelStore = ModelStore.INSTANCE;
            // Recording starts only when the diarization model is ready. Otherwise the rationale
            // flag is raised and no recording begins.
            if (ModelStore.isDiarizationReady(context)) {
                MeetingScreenKt.startRecording(context, this.$launcher, this.$viewModel, this.$recordingController, true);
            } else {
                MeetingScreenKt.setFlagState(this.$isShowingRationale, true);
            }
        }
        return UnitValue.INSTANCE;
    }
}
