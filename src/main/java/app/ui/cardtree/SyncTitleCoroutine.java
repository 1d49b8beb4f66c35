/*
 * A suspend block that copies a title from an observed Compose State into a MutableState and then
 * calls the view model's messageState.i with null. It runs start to finish without suspending, so
 * a single invokeSuspend pass completes it.
 */
package app.ui.cardtree;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncTitleCoroutine extends SuspendLambda implements Function2 {

    public final State titleState;
    public final CardTreeViewModel owner;
    public final MutableState titleHolder;

    public SyncTitleCoroutine(State state, CardTreeViewModel viewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.titleState = state;
        this.owner = viewModel;
        this.titleHolder = mutableState;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new SyncTitleCoroutine(this.titleState, this.owner, this.titleHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The running instance is always a fresh copy made by create, carrying the same title
        // state, owner and holder with the caller's continuation.
        final SyncTitleCoroutine coroutine = (SyncTitleCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        final CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        // Read only for its class initialization.
        int marker = AdvancedToggleAction.initMarker;
        // The cast expects a String or null; any other value would throw ClassCastException.
        final String title = (String) this.titleState.getValue();
        // A null title leaves both the holder and the message state untouched, so an absent title
        // never clears one that was shown.
        if (title != null) {
            this.titleHolder.setValue(title);
            this.owner.messageState.i(null);
        }
        return Unit.INSTANCE;
    }
}
