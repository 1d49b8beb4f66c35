/*
 * Coroutine body that sets a float state to zero unless NoteEditScreenKt reports that permission
 * has been requested for the given state.
 */
package app.ui.edit;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.coroutines.intrinsics.CoroutineSuspendState;
import app.core.util.UnitValue;
import coroutines.CoroutineUtils;
import functions.ComposableFunction2;

public final class ResetFloatEffect extends W1.i implements ComposableFunction2 {
    public final MutableState state;
    public final MutableFloatState floatState;

    public ResetFloatEffect(MutableState state, MutableFloatState floatState, U1.c_2 continuation) {
        super(2, continuation);
        this.state = state;
        this.floatState = floatState;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        // Makes a fresh instance bound to the new continuation and carrying the same two states;
        // the first argument is not used.
        return new ResetFloatEffect(state, floatState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once and returns Unit whatever invokeSuspend returns; the body has no
        // suspension point.
        ResetFloatEffect resetFloatEffect = (ResetFloatEffect) create((o2.y_2) obj, (U1.c_2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        resetFloatEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        // Example: when isPermissionRequested returns false, the float becomes 0.0. When it
        // returns true, the float keeps its value.
        if (!NoteEditScreenKt.isPermissionRequested(state)) {
            floatState.setFloatValue(0.0f);
        }
        return UnitValue.INSTANCE;
    }
}
