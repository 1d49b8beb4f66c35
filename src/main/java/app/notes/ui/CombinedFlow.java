/*
 * Flow wrapper whose collect picks its behaviour from mode. In mode 0 it subscribes to source
 * through a ListFilterCollector built from the downstream collector, arg1 and arg2. Any other mode
 * completes at once without subscribing.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The meaning of arg1 and arg2 depends on mode. Mode 0 expects a NoteListViewModel and a String.
 * A mismatch throws ClassCastException.
 */
public final class CombinedFlow implements Flow {
    public final Object arg1;
    public final Object arg2;
    public final int mode;
    public final Flow source;

    /**
     * Arguments are stored as given and cast only when collect runs, so a bad pairing fails at
     * collection time, not here.
     */
    public CombinedFlow(Flow flow, Object obj, Object obj2, int mode) {
        this.mode = mode;
        this.source = flow;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        Object obj = this.arg2;
        Object obj2 = this.arg1;
        Flow flow = this.source;
        switch (this.mode) {
            case 0:
                // arg1 becomes the view model and arg2 the string; the trailing 1 is handed to
                // ListFilterCollector unchanged.
                Object collect = flow.collect(new ListFilterCollector(collector, (NoteListViewModel) obj2, (String) obj, 1), continuation);
                // Passes the suspend marker through so the caller suspends too; otherwise
                // collection has finished and Unit is returned.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            // Here source is never collected, so downstream receives no values.
            default:
                return unit;
        }
    }
}
