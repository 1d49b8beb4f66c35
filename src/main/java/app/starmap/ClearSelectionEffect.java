/*
 * Coroutine body that, when launched, copies a pending selection string into the selection state
 * and clears the view model's error message. create builds a fresh copy bound to a new
 * continuation, invoke runs that copy at once with a Unit input, and invokeSuspend finishes
 * without ever suspending.
 */
package app.starmap;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import app.core.util.UnitValue;
import app.coroutines.Resumable;
import app.coroutines.base.SuspendBlock;
import app.coroutines.intrinsics.CoroutineSuspendState;
import app.coroutines.scope.TaskScope;
import app.results.ResultChecks;
import functions.Lambda2;

public final class ClearSelectionEffect extends SuspendBlock implements Lambda2 {
    public final State pendingSelection;
    public final MindMapViewModel viewModel;
    public final MutableState selection;

    public ClearSelectionEffect(State pendingSelection, MindMapViewModel viewModel, MutableState selection, Resumable continuation) {
        super(2, continuation);
        this.pendingSelection = pendingSelection;
        this.viewModel = viewModel;
        this.selection = selection;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new ClearSelectionEffect(this.pendingSelection, this.viewModel, this.selection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearSelectionEffect) create((TaskScope) obj, (Resumable) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so no state is written in
        // that case.
        ResultChecks.throwIfFailure(obj);

        List list = StarMapScreenKt.defaultList;
        String value = (String) this.pendingSelection.getValue();
        // A null pending selection leaves both selection and the error message untouched; the
        // pending value itself is not cleared here, so a relaunch applies it again.
        if (value != null) {
            this.selection.setValue(value);
            this.viewModel.errorMessage.setValue(null);
        }
        return UnitValue.INSTANCE;
    }
}
