/*
 * Suspend block that hands a pending string from one Compose state to another exactly once. If
 * $value holds a string, it is copied into $target and $value is reset to null. A null $value
 * leaves both states untouched. create rebuilds the block with the same two states for each new
 * run.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

public final class CopyStateContinuation extends W1.i implements d2.d_2 {
    public final MutableState $target;
    public final MutableState $value;

    /**
     * The first state is the source and the second is the destination, and create keeps that
     * order.
     */
    public CopyStateContinuation(MutableState mutableState, MutableState mutableState2, U1.c_2 continuation) {
        super(2, continuation);
        this.$value = mutableState;
        this.$target = mutableState2;
    }

    @Override
    public final U1.c_2 create(Object obj, U1.c_2 continuation) {
        return new CopyStateContinuation(this.$value, this.$target, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyStateContinuation) create((o2.y_2) obj, (U1.c_2) obj2)).invokeSuspend(P1.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V1.a_2 coroutineSuspendState = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(obj);
        MutableState mutableState = this.$value;
        String str = (String) mutableState.getValue();
        // Clearing the source after the copy consumes the value, so a second run copies nothing.
        if (str != null) {
            this.$target.setValue(str);
            mutableState.setValue(null);
        }
        return P1.B_2.a;
    }
}
