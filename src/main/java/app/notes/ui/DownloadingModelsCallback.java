/*
 * A no-argument click handler that checks four model types in a fixed order: FP32, GTCRN, DFN3,
 * PARAFORMER. For each model whose selection state reads true and whose status holder reports
 * DOWNLOADING, it calls the stored Function1 with that ModelType, so one invoke can make zero to
 * four calls. ModelRecommendDialogContent builds and remembers it as a TextButton's onClick.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.notes.model.ModelDownloadStatus;
import app.notes.model.ModelStatusHolder;
import app.notes.model.ModelType;

public final class DownloadingModelsCallback implements Function0 {

    public final ModelStatusHolder downloadingState;
    public final Function1 fp32State;
    public final ModelStatusHolder gtcrnState;
    public final ModelStatusHolder dfn3State;
    public final ModelStatusHolder paraformerState;
    public final MutableState fp32Status;
    public final MutableState gtcrnStatus;
    public final MutableState dfn3Status;
    public final MutableState paraformerStatus;

    public DownloadingModelsCallback(ModelStatusHolder downloadingState, Function1 fp32State, ModelStatusHolder gtcrnState, ModelStatusHolder dfn3State, ModelStatusHolder paraformerState, MutableState fp32Status, MutableState gtcrnStatus, MutableState dfn3Status, MutableState paraformerStatus) {
        this.downloadingState = downloadingState;
        this.fp32State = fp32State;
        this.gtcrnState = gtcrnState;
        this.dfn3State = dfn3State;
        this.paraformerState = paraformerState;
        this.fp32Status = fp32Status;
        this.gtcrnStatus = gtcrnStatus;
        this.dfn3Status = dfn3Status;
        this.paraformerStatus = paraformerStatus;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Despite its name, fp32State holds the Function1 that receives each ModelType; it is not
        // a status.
        Function1 function1 = this.fp32State;
        // The FP32 check reads its status from downloadingState; GTCRN, DFN3 and PARAFORMER use
        // gtcrnState, dfn3State and paraformerState. Example: fp32Status true and
        // downloadingState.status DOWNLOADING passes FP32. Any other status skips FP32 even when
        // it is selected.
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$19(this.fp32Status) && this.downloadingState.status == ModelDownloadStatus.DOWNLOADING) {
            function1.invoke(ModelType.FP32);
        }
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$22(this.gtcrnStatus) && this.gtcrnState.status == ModelDownloadStatus.DOWNLOADING) {
            function1.invoke(ModelType.GTCRN);
        }
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$25(this.dfn3Status) && this.dfn3State.status == ModelDownloadStatus.DOWNLOADING) {
            function1.invoke(ModelType.DFN3);
        }
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$28(this.paraformerStatus) && this.paraformerState.status == ModelDownloadStatus.DOWNLOADING) {
            function1.invoke(ModelType.PARAFORMER);
        }
        // Unit is returned because Function0 must return an Object.
        return Unit.INSTANCE;
    }
}
