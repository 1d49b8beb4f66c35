/*
 * Suspend block that copies a pending error message from the error State into the status
 * MutableState and then clears the view model's errorMessage, so the same message is not copied
 * again unless it is set anew. It runs to the end without suspending. create builds a fresh copy
 * bound to the same view model and states, and invoke runs that copy at once with Unit as the
 * start result.
 */
package app.ui.settings2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.core.async.AsyncScope;
import app.core.continuation.CoroutineContinuation;
import app.core.functions.Callback2;
import app.core.intrinsics.SuspendState;
import app.core.lang.LangHelpers;
import app.core.suspend.BaseSuspendLambda;
import app.core.util.UnitValue;

import java.util.List;

public final class ErrorMessageEffect extends BaseSuspendLambda implements Callback2 {
    public final State errorMessageState$delegate;
    public final MutableState statusMessageState$delegate;
    public final SettingsViewModel viewModel;

    public ErrorMessageEffect(CoroutineContinuation continuation, SettingsViewModel settingsViewModel, MutableState mutableState, State state) {
        super(2, continuation);
        this.errorMessageState$delegate = state;
        this.viewModel = settingsViewModel;
        this.statusMessageState$delegate = mutableState;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation continuation) {
        return new ErrorMessageEffect(continuation, viewModel, statusMessageState$delegate, errorMessageState$delegate);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is only cast, not kept; the fresh instance from create is what runs, so each
        // launch starts with new coroutine state.
        return ((ErrorMessageEffect) create((AsyncScope) scope, (CoroutineContinuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any state is touched.
        LangHelpers.throwOnFailure(result);
        List list = SettingsScreenKt.optionList;
        String message = (String) errorMessageState$delegate.getValue();
        // Null means no pending error, and then nothing changes.
        if (message != null) {
            statusMessageState$delegate.setValue(message);
            // Clearing the source after the copy means a later run finds null and leaves the
            // status alone.
            viewModel.errorMessage.setValue(null);
        }
        return UnitValue.INSTANCE;
    }
}
