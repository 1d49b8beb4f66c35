/*
 * Coroutine body that copies the current transcript string into the summary state and then calls
 * summaryText.i(null) on the view model. When the transcript is null, neither step runs. It has no
 * suspension points, so one invokeSuspend call finishes it.
 */
package app.ui.meeting;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SyncTranscriptJob extends SuspendLambda implements Function2 {
    public final State<String> $transcript$delegate;
    public final MeetingViewModel $viewModel;
    public final MutableState<String> $summary$delegate;

    public SyncTranscriptJob(State<String> state, MeetingViewModel meetingViewModel, MutableState<String> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$transcript$delegate = state;
        this.$viewModel = meetingViewModel;
        this.$summary$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MeetingViewModel meetingViewModel = this.$viewModel;
        return new SyncTranscriptJob(this.$transcript$delegate, meetingViewModel, this.$summary$delegate, continuation);
    }

    /**
     * Builds a fresh instance through create and runs the body directly. The result is ignored, so
     * Unit is always returned.
     */
    public final Object invoke(Object variableToCheckCoroutine, Object obj) {
        ((SyncTranscriptJob) create((CoroutineScope) variableToCheckCoroutine, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object variableToCheckCoroutine) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before either state is touched.
        ResultKt.throwOnFailure(variableToCheckCoroutine);
        List list = MeetingScreenKt.speakerColors;
        String transcript = (String) this.$transcript$delegate.getValue();
        // With a null transcript both the summary state and summaryText keep their current values.
        if (transcript != null) {
            this.$summary$delegate.setValue(transcript);
            this.$viewModel.summaryText.i(null);
        }
        return Unit.INSTANCE;
    }
}
