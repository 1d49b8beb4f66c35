/*
 * Suspend block that copies a pending message string into a Compose state. When $onCleared holds a
 * non-null string, the string is written into $value and null is passed to the view model's
 * errorMessage.i. A null string leaves everything unchanged. create rebuilds the block with the
 * same three references.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class ValueSyncContinuation extends W1.i implements d2.d_2 {
    public final State $onCleared;
    public final NoteListViewModel $this_collectWithLifecycle;
    public final MutableState $value;

    /**
     * State, view model and destination are kept in this order, and create passes them on in the
     * same order.
     */
    public ValueSyncContinuation(State state, NoteListViewModel noteListViewModel, MutableState mutableState, U1.c_2 continuation) {
        super(2, continuation);
        this.$onCleared = state;
        this.$this_collectWithLifecycle = noteListViewModel;
        this.$value = mutableState;
    }

    @Override
    public final U1.c_2 create(Object obj, U1.c_2 continuation) {
        State state = this.$onCleared;
        return new ValueSyncContinuation(state, this.$this_collectWithLifecycle, this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValueSyncContinuation) create((o2.y_2) obj, (U1.c_2) obj2)).invokeSuspend(P1.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V1.a_2 coroutineSuspendState = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(obj);
        // The source is read once, so the copy and the call that follows use the same value.
        String str = (String) this.$onCleared.getValue();
        if (str != null) {
            this.$value.setValue(str);
            // This happens only after a successful copy, so errorMessage is left alone whenever
            // the source is null.
            this.$this_collectWithLifecycle.errorMessage.i(null);
        }
        return P1.B_2.a;
    }
}
