/*
 * Runs as a coroutine body with no suspension point. It reads the current event from the model
 * state, and only when that event is an ErrorState3 does it act. It copies the event's message
 * into the download error state and sets the download state to null. If the view model's
 * messageState still holds an ErrorState3, it also passes ErrorCleared.INSTANCE to it through j.
 * create hands the same four captured states to each new instance, so those objects are shared
 * between runs.
 */
package app.ui.edit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Moves an error from the model state into the UI, clears the second state and resets the
 * view model's state once the error has been taken over.
 */
public final class ClearDownloadStateEffect extends SuspendLambda implements Function2 {
    public final MutableState<String> $isDownloading;
    public final MutableState<String> $downloadError;
    public final State<? extends UiEventMarker> $modelState;
    public final NoteEditViewModel $owner;

    public ClearDownloadStateEffect(State<? extends UiEventMarker> modelState, NoteEditViewModel owner, MutableState<String> downloadError, MutableState<String> isDownloading, Continuation continuation) {
        super(2, continuation);
        this.$modelState = modelState;
        this.$owner = owner;
        this.$downloadError = downloadError;
        this.$isDownloading = isDownloading;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearDownloadStateEffect(this.$modelState, this.$owner, this.$downloadError, this.$isDownloading, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invocation works on a fresh copy built by create, never on this instance. It
        // finishes inside invokeSuspend because nothing in the body suspends.
        return ((ClearDownloadStateEffect) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f2.a_2.K($result);
        UiEventMarker value = (UiEventMarker) this.$modelState.getValue();
        ErrorState3 errorState;
        if (value instanceof ErrorState3) {
            errorState = (ErrorState3) value;
        } else {
            errorState = null;
        }
        // Any other event type, or a null value, fails the instanceof test and leaves all three
        // states untouched.
        if (errorState != null) {
            this.$downloadError.setValue(errorState.message);
            this.$isDownloading.setValue(null);
            r2.f0 mutableStateFlow = this.$owner.messageState;
            // This second type check makes sure a non-error value already present in messageState
            // is not overwritten with ErrorCleared.
            if (mutableStateFlow.getValue() instanceof ErrorState3) {
                mutableStateFlow.j(null, ErrorCleared.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
