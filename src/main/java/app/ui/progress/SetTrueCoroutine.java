/*
 * A two-argument suspend block that only sets the captured MutableState to true, finishing in one
 * step with no suspension point. Each invoke makes a fresh copy through create and runs it at
 * once.
 */
package app.ui.progress;

import androidx.compose.runtime.MutableState;

public final class SetTrueCoroutine extends W1.i implements d2.d_2 {
    public final MutableState $showProgress$delegate;

    public SetTrueCoroutine(MutableState showProgress$delegate, U1.c_2 continuation) {
        super(2, continuation);
        this.$showProgress$delegate = showProgress$delegate;
    }

    @Override
    public Object invokeSuspend(Object result) {
        V1.a_2 coroutine_suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        $showProgress$delegate.setValue(Boolean.TRUE);
        return P1.B_2.a;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The scope is cast but create discards it; only the continuation goes into the new
        // instance.
        SetTrueCoroutine coroutine = (SetTrueCoroutine) create((o2.y_2) scope, (U1.c_2) continuation);
        P1.B_2 unit = P1.B_2.a;
        // invokeSuspend finishes synchronously, so invoke returns P1.B_2.a and ignores the body's
        // own return value.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public U1.c_2 create(Object value, U1.c_2 value2) {
        return new SetTrueCoroutine($showProgress$delegate, value2);
    }
}
