package app.notes.ui;

import app.ui.edit.FlowCollectLambda;
import kotlin.jvm.functions.Function3;

/**
 * The meaning of arg1 and arg2 depends on mode. Mode 0 expects a NoteListViewModel and a String;
 * any other mode expects a flow and a Function3. A mismatch throws ClassCastException.
 */
public final class CombinedFlow implements r2.f_2 {
    public final Object arg1;
    public final Object arg2;
    public final int mode;
    public final r2.f_2 source;

    public CombinedFlow(r2.f_2 flow, Object obj, Object obj2, int mode) {
        this.mode = mode;
        this.source = flow;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    @Override
    public final Object collect(r2.g_2 collector, U1.c_2 continuation) {
        P1.B_2 unit = P1.B_2.a;
        Object obj = this.arg2;
        Object obj2 = this.arg1;
        r2.f_2 flow = this.source;
        switch (this.mode) {
            case 0:
                Object collect = flow.collect(new ListFilterCollector(collector, (NoteListViewModel) obj2, (String) obj, 1), continuation);
                // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result
                // becomes unit.
                return collect == V1.a_2.COROUTINE_SUSPENDED ? collect : unit;
            default:
                // Combine both flows inside an undispatched flow scope.
                r2.f_2[] flows = {flow, (r2.f_2) obj2};
                FlowCollectLambda transform = new FlowCollectLambda((Function3) obj, null, 4);
                s2.t_2 block = new s2.t_2(flows, transform, collector, null);
                s2.v scope = new s2.v(continuation.getContext(), continuation);
                Object combine = f2.a_2.I(scope, scope, block);
                V1.a_2 coroutineSuspendState = V1.a_2.COROUTINE_SUSPENDED;
                if (combine != coroutineSuspendState) {
                    combine = unit;
                }
                return combine == coroutineSuspendState ? combine : unit;
        }
    }
}
