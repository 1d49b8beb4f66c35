/*
 * Checks once whether an unfinished recording left a checkpoint that can be recovered. It acts
 * only when the view model has no transcript state and is not recording. It then reads the
 * checkpoint's segments and either deletes a checkpoint with no content or publishes a
 * PendingRecovery into the transcript state for the UI. The body has no suspension points, so it
 * finishes within a single invokeSuspend call.
 */
package app.ui.meeting;


import java.io.File;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.text.StringsKt;

public final class CheckpointRecovery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MeetingViewModel $viewModel;

    public CheckpointRecovery(MeetingViewModel meetingViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = meetingViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckpointRecovery(this.$viewModel, continuation);
    }

    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        ((CheckpointRecovery) create((CoroutineScope) variableToCheckCoroutine, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object variableToCheckCoroutine) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any state is read.
        ResultKt.throwOnFailure(variableToCheckCoroutine);
        MeetingViewModel meetingViewModel = this.$viewModel;
        // Both guards keep this from replacing existing transcript state or touching the
        // checkpoint file during a recording.
        if (meetingViewModel.getTranscriptState().getValue() == null && !((Boolean) meetingViewModel.isRecording().getValue()).booleanValue()) {
            MeetingCheckpoint componentHolder = meetingViewModel.getCheckpoint();
            File file = componentHolder.getFile();
            // A file of 2 bytes or fewer is left in place and no state is set, so recovery is
            // offered only when the file is larger than that.
            if (file.exists() && file.length() > 2) {
                Snapshot snapshotReadSegments = componentHolder.readSegments();
                List list = snapshotReadSegments.getSegments();
                // No finished segments and blank in-progress text (whitespace-only counts as
                // blank) mean there is nothing to recover, so the file is removed.
                if (list.isEmpty() && StringsKt.isBlank(snapshotReadSegments.getInProgress())) {
                    componentHolder.getFile().delete();
                } else {
                    meetingViewModel.getTranscriptState().setValue(new PendingRecovery(snapshotReadSegments.getAudioPath(), list, snapshotReadSegments.getInProgress()));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
