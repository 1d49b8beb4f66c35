/*
 * Coroutine body that opens the legend: whenever shownState reads false, it sets expandedState to
 * true. As with the other effects here, create copies the captured states onto a new continuation
 * and invoke runs that copy straight away without suspending.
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

public final class ExpandLegendEffect extends SuspendBlock implements Lambda2 {
    public final State shownState;
    public final MutableState expandedState;

    public ExpandLegendEffect(State shownState, MutableState expandedState, Resumable continuation) {
        super(2, continuation);
        this.shownState = shownState;
        this.expandedState = expandedState;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new ExpandLegendEffect(this.shownState, this.expandedState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExpandLegendEffect) create((TaskScope) obj, (Resumable) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        ResultChecks.throwIfFailure(obj);

        List list = StarMapScreenKt.defaultList;
        // A true shownState leaves expandedState exactly as it is, whether expanded or collapsed;
        // a null value would fail the Boolean unboxing.
        if (!((Boolean) this.shownState.getValue()).booleanValue()) {
            this.expandedState.setValue(Boolean.TRUE);
        }
        return UnitValue.INSTANCE;
    }
}
