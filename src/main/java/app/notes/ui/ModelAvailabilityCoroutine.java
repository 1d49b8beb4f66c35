/*
 * A suspend lambda that recomputes the view model's busy flag from its download center. busy
 * becomes true when any of FP32, GTCRN, DFN3 or PARAFORMER is not downloaded, and false only when
 * all four are. It completes in one step without suspending. create passes the same view model to
 * each new instance.
 */
package app.notes.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.notes.model.ModelType;

public final class ModelAvailabilityCoroutine extends SuspendLambda implements Function2 {

    public final NoteListViewModel viewModel;

    public ModelAvailabilityCoroutine(NoteListViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ModelAvailabilityCoroutine(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ModelAvailabilityCoroutine coroutine = (ModelAvailabilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // The coroutine's own result is dropped and callers get Unit.
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        NoteListViewModel viewModel = this.viewModel;
        // Example: FP32, GTCRN and DFN3 downloaded but PARAFORMER not gives true. The || stops at
        // the first model that is not downloaded, so the isDownloaded calls after it are skipped.
        viewModel.busy.set(!viewModel.downloadCenter.isDownloaded(ModelType.FP32) || !viewModel.downloadCenter.isDownloaded(ModelType.GTCRN) || !viewModel.downloadCenter.isDownloaded(ModelType.DFN3) || !viewModel.downloadCenter.isDownloaded(ModelType.PARAFORMER));
        return Unit.INSTANCE;
    }
}
