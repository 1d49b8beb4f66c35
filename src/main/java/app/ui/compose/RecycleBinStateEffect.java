/*
 * Two-argument suspend block that reloads the recycle-bin holder when its screen is visible and
 * its UI state is an AppTypography. invoke builds a fresh copy through create, runs it once
 * synchronously, and returns B_2.a.
 */
package app.ui.compose;

import P1.B_2;

import androidx.compose.runtime.State;

public final class RecycleBinStateEffect extends W1.i implements d2.d_2 {
    public final RecycleBinStateHolder owner;
    public final State visibleState;

    public RecycleBinStateEffect(RecycleBinStateHolder recycleBinStateHolder, State state, U1.c_2 continuation) {
        super(2, continuation);
        this.owner = recycleBinStateHolder;
        this.visibleState = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        V1.a_2 coroutine_suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        // The cast fails if visibleState holds a non-Boolean, and a null value throws on
        // booleanValue; uiState is read only when visibility is true because && short-circuits.
        if (((Boolean) this.visibleState.getValue()).booleanValue() && this.owner.uiState.getValue() instanceof AppTypography) {
            this.owner.reload();
        }
        return B_2.a;
    }

    @Override
    public final U1.c_2 create(Object obj, U1.c_2 continuation) {
        // The first argument is ignored; each call captures the same owner and visibleState with
        // the new continuation.
        return new RecycleBinStateEffect(this.owner, this.visibleState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        RecycleBinStateEffect effect = (RecycleBinStateEffect) create(coroutineScope, (U1.c_2) continuation);
        B_2 unit = B_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }
}
