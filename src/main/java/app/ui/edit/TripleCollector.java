/*
 * Packs three strings into a Triple, shaped as a suspend function of three values plus a
 * continuation. Each invoke builds a fresh instance with arity 4, stores the arguments and returns
 * the Triple without suspending.
 */
package app.ui.edit;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

/** Combines three strings into a {@link Triple}. */
public final class TripleCollector extends SuspendLambda implements Function4 {
    public String first;
    public String second;
    public String third;

    public TripleCollector(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // A new instance per call keeps concurrent calls from sharing the three fields. A
        // non-String argument fails the cast, while null passes through into the Triple.
        TripleCollector tripleCollector = new TripleCollector(4, (Continuation) obj4);
        tripleCollector.first = (String) obj;
        tripleCollector.second = (String) obj2;
        tripleCollector.third = (String) obj3;
        return tripleCollector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        f2.a_2.K(obj);
        return new Triple(this.first, this.second, this.third);
    }
}
