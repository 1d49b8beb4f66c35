/*
 * A suspend lambda that calls onAllReady when no selected model is left unaccounted for, gated by
 * readyState and skipCheck. For each of the four models it combines the selection read from a
 * MutableState with the matching ignore boolean captured at construction. The check runs once per
 * coroutine start and never suspends. Later changes to the states are therefore seen only when the
 * coroutine is launched again.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ModelReadyCheck extends SuspendLambda implements Function2 {

    public final boolean skipCheck;
    public final boolean ignoreFp32;
    public final boolean ignoreGtcrn;
    public final boolean ignoreDfn3;
    public final boolean ignoreParaformer;
    public final Function0 onAllReady;
    public final MutableState readyState;
    public final MutableState fp32State;
    public final MutableState gtcrnState;
    public final MutableState dfn3State;
    public final MutableState paraformerState;

    public ModelReadyCheck(boolean skipCheck, boolean ignoreFp32, boolean ignoreGtcrn, boolean ignoreDfn3, boolean ignoreParaformer, Function0 onAllReady, MutableState readyState, MutableState fp32State, MutableState gtcrnState, MutableState dfn3State, MutableState paraformerState, Continuation continuation) {
        super(2, continuation);
        this.skipCheck = skipCheck;
        this.ignoreFp32 = ignoreFp32;
        this.ignoreGtcrn = ignoreGtcrn;
        this.ignoreDfn3 = ignoreDfn3;
        this.ignoreParaformer = ignoreParaformer;
        this.onAllReady = onAllReady;
        this.readyState = readyState;
        this.fp32State = fp32State;
        this.gtcrnState = gtcrnState;
        this.dfn3State = dfn3State;
        this.paraformerState = paraformerState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The booleans are copied as fixed values. The MutableStates are passed as references, so
        // invokeSuspend reads their values at the time it runs.
        return new ModelReadyCheck(this.skipCheck, this.ignoreFp32, this.ignoreGtcrn, this.ignoreDfn3, this.ignoreParaformer, this.onAllReady, this.readyState, this.fp32State, this.gtcrnState, this.dfn3State, this.paraformerState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the other suspend lambdas here, invoke returns the result of invokeSuspend, which
        // is Unit because the body never suspends.
        return ((ModelReadyCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // When readyState reads false or skipCheck is true, nothing is evaluated and onAllReady is
        // not called on this run.
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$16(this.readyState) && !this.skipCheck) {
            // a model counts as done unless it is selected and its flag is not set
            boolean fp32Done = !(NoteListScreenKt.DownloadingModelsDialog$lambda$19(this.fp32State) && !this.ignoreFp32);
            boolean gtcrnDone = !(NoteListScreenKt.DownloadingModelsDialog$lambda$22(this.gtcrnState) && !this.ignoreGtcrn);
            boolean dfn3Done = !(NoteListScreenKt.DownloadingModelsDialog$lambda$25(this.dfn3State) && !this.ignoreDfn3);
            boolean paraformerDone = !(NoteListScreenKt.DownloadingModelsDialog$lambda$28(this.paraformerState) && !this.ignoreParaformer);
            // Example: fp32State true with ignoreFp32 false makes fp32Done false and blocks the
            // callback. fp32State false, or ignoreFp32 true, lets FP32 count as done.
            if (fp32Done && gtcrnDone && dfn3Done && paraformerDone) {
                this.onAllReady.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
