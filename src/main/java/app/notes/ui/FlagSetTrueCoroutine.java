/*
 * A suspend lambda, run in a CoroutineScope, that sets a MutableState to Boolean.TRUE and finishes
 * without suspending. create builds a fresh instance holding the same flagState for each
 * continuation, and invoke runs that instance's invokeSuspend once.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlagSetTrueCoroutine extends SuspendLambda implements Function2 {

    public final MutableState flagState;

    public FlagSetTrueCoroutine(MutableState flagState, Continuation continuation) {
        super(2, continuation);
        this.flagState = flagState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlagSetTrueCoroutine(this.flagState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FlagSetTrueCoroutine coroutine = (FlagSetTrueCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped and invoke returns Unit. This matches the body,
        // which never suspends.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the resume value is a failed Result, before the flag is
        // touched.
        ResultKt.throwOnFailure(obj);
        this.flagState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
