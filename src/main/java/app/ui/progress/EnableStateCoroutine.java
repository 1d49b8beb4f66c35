/*
 * A two-argument suspend block that sets the captured MutableState to true in one step, with no
 * suspension point. Each invoke builds a fresh instance through create with the same state holder
 * and then runs its body right away.
 */
package app.ui.progress;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Brush;

public final class EnableStateCoroutine extends W1.i implements d2.d_2 {
    public final MutableState $tapExpandMagnet$delegate;

    public EnableStateCoroutine(MutableState tapExpandMagnet$delegate, U1.c_2 continuation) {
        super(2, continuation);
        this.$tapExpandMagnet$delegate = tapExpandMagnet$delegate;
    }

    @Override
    public Object invokeSuspend(Object result) {
        V1.a_2 coroutine_suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        // The brush fetched here is never read.
        Brush brush = GradientProgressKt.getWhiteGradient();
        $tapExpandMagnet$delegate.setValue(Boolean.TRUE);
        return P1.B_2.a;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        EnableStateCoroutine coroutine = (EnableStateCoroutine) create((o2.y_2) scope, (U1.c_2) continuation);
        P1.B_2 unit = P1.B_2.a;
        // invokeSuspend runs straight through, so invoke returns P1.B_2.a without checking
        // invokeSuspend's result.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public U1.c_2 create(Object value, U1.c_2 value2) {
        // The scope argument is dropped; only the state holder and the new continuation carry over
        // to the copy.
        return new EnableStateCoroutine($tapExpandMagnet$delegate, value2);
    }
}
