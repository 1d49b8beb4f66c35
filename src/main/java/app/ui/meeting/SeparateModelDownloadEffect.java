/*
 * Coroutine body that watches the separation model's download state and starts a recording once a
 * download seen running reaches DOWNLOADED. It reads the status through State.getValue at each
 * check, and $isDownloading carries the seen-running fact from one run to the next. On completion
 * it clears that flag and the separating flag, sets the status text and calls startRecording
 * directly, without any readiness check.
 */
package app.ui.meeting;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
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

public final class SeparateModelDownloadEffect extends SuspendLambda implements ComposableFunction2 {
    public final Context $context;
    public final ActivityLauncher $launcher;
    public final State<DownloadState> $modelState;
    public final MutableState<Boolean> $isDownloading;
    public final MutableState<Boolean> $isSeparating;
    public final SpeakerDiarizer $recordingController;
    public final MutableState<String> $statusText;
    public final MeetingViewModel $viewModel;

    public SeparateModelDownloadEffect(State<DownloadState> state, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, MutableState<String> mutableState3, Context context, ActivityLauncher activityLauncher, MeetingViewModel meetingViewModel, SpeakerDiarizer speakerDiarizer, Continuation continuation) {
        super(2, continuation);
        this.$modelState = state;
        this.$isDownloading = mutableState;
        this.$isSeparating = mutableState2;
        this.$statusText = mutableState3;
        this.$context = context;
        this.$launcher = activityLauncher;
        this.$viewModel = meetingViewModel;
        this.$recordingController = speakerDiarizer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every captured value into a new instance bound to the given continuation.
        MeetingViewModel meetingViewModel = this.$viewModel;
        SpeakerDiarizer speakerDiarizer = this.$recordingController;
        return new SeparateModelDownloadEffect(this.$modelState, this.$isDownloading, this.$isSeparating, this.$statusText, this.$context, this.$launcher, meetingViewModel, speakerDiarizer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body never suspends, so invoking it runs it to completion in one call.
        return ((SeparateModelDownloadEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown first.
        CoroutineUtils.throwOnFailure(obj);
        List<Color> list = MeetingScreenKt.speakerColors;
        State<DownloadState> state = this.$modelState;
        // DOWNLOADING records that a download was seen running; other statuses leave the flag
        // unchanged.
        if (state.getValue().status == DownloadStatus.DOWNLOADING) {
            this.$isDownloading.setValue(Boolean.TRUE);
        }
        // Start recording once a download observed as running has finished
        if (this.$isDownloading.getValue().booleanValue() && state.getValue().status == DownloadStatus.DOWNLOADED) {
            // Example: DOWNLOADING on one run sets the flag, and DOWNLOADED on a later run clears
            // it and starts recording once. A further DOWNLOADED run does nothing, and DOWNLOADED
            // with the flag never set is ignored.
            this.$isDownloading.setValue(Boolean.FALSE);
            MeetingScreenKt.setFlagState(this.$isSeparating, false);
            this.$statusText.setValue("分离模型下载完成");
            Context context = this.$context;
            ActivityLauncher activityLauncher = this.$launcher;
            MeetingViewModel meetingViewModel = this.$viewModel;
            SpeakerDiarizer speakerDiarizer = this.$recordingController;
            // Passes true as the last argument, as ModelDownloadCompleteEffect does.
            MeetingScreenKt.startRecording(context, activityLauncher, meetingViewModel, speakerDiarizer, true);
        }
        return UnitValue.INSTANCE;
    }
}
