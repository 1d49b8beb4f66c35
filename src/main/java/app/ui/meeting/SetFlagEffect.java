/*
 * Coroutine body that sets a captured MutableState<Boolean> to true once per launch, without
 * suspending. create builds a fresh copy bound to the new continuation, and invoke runs it
 * straight through.
 */
package app.ui.meeting;

import androidx.compose.runtime.MutableState;

import app.core.util.UnitValue;
import app.coroutines.Continuation;
import app.coroutines.internal.SuspendLambda;
import app.coroutines.intrinsics.CoroutineSuspendState;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.util.CoroutineUtils;
import app.functions.ComposableFunction2;

public final class SetFlagEffect extends SuspendLambda implements ComposableFunction2 {
    public final MutableState<Boolean> $flagState;

    public SetFlagEffect(MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$flagState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy shares the same state object, so every launch writes to the one flag.
        return new SetFlagEffect(this.$flagState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFlagEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        // Writes true unconditionally; nothing here ever sets the flag back to false.
        this.$flagState.setValue(Boolean.TRUE);
        return UnitValue.INSTANCE;
    }
}
