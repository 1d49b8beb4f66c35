/*
 * A no-argument click handler that checks FP32, GTCRN, DFN3 and PARAFORMER in order. It passes a
 * ModelType to the stored Function1 when that model's selection state reads true and its captured
 * boolean is false. The booleans are fixed at construction, while the selection states are read at
 * each invoke. A caller must therefore build a new instance for changed booleans to take effect.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.notes.model.ModelType;

public final class NotDownloadedCallback implements Function0 {

    /**
     * downloadingState, gtcrnState, dfn3State and paraformerState are the plain booleans for FP32,
     * GTCRN, DFN3 and PARAFORMER. A true value skips that model.
     */
    public final boolean downloadingState;
    /**
     * fp32State is the Function1 that is called with each ModelType; it is not a status.
     */
    public final Function1 fp32State;
    public final boolean gtcrnState;
    public final boolean dfn3State;
    public final boolean paraformerState;
    public final MutableState fp32Status;
    public final MutableState gtcrnStatus;
    public final MutableState dfn3Status;
    public final MutableState paraformerStatus;

    public NotDownloadedCallback(boolean downloadingState, Function1 fp32State, boolean gtcrnState, boolean dfn3State, boolean paraformerState, MutableState fp32Status, MutableState gtcrnStatus, MutableState dfn3Status, MutableState paraformerStatus) {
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
        Function1 function1 = this.fp32State;
        // Example: fp32Status true and downloadingState false passes FP32. With downloadingState
        // true, FP32 is never passed, whatever is selected.
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$19(this.fp32Status) && !this.downloadingState) {
            function1.invoke(ModelType.FP32);
        }
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$22(this.gtcrnStatus) && !this.gtcrnState) {
            function1.invoke(ModelType.GTCRN);
        }
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$25(this.dfn3Status) && !this.dfn3State) {
            function1.invoke(ModelType.DFN3);
        }
        if (NoteListScreenKt.DownloadingModelsDialog$lambda$28(this.paraformerStatus) && !this.paraformerState) {
            function1.invoke(ModelType.PARAFORMER);
        }
        return Unit.INSTANCE;
    }
}
