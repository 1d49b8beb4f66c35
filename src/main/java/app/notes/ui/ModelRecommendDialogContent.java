/*
 * Composable content for a dialog's confirm area that shows one TextButton, chosen from three
 * branches. When showDialog is true, the click handler is a DownloadingModelsCallback. Otherwise,
 * when showPrivacy reads true, it is a NotDownloadedCallback. In the last case it is a
 * HandGestureAction, and the button is enabled only if at least one of the four model selections
 * is set. Each handler is cached in its own replace group and rebuilt only when its keyed inputs
 * change or nothing is stored yet. All three handlers share the four selection MutableStates.
 */
package app.notes.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.notes.model.ModelStatusHolder;

public final class ModelRecommendDialogContent implements Function2 {

    public final boolean showDialog;
    /**
     * fp32State is the holder whose status gates FP32 in DownloadingModelsCallback. fp32Status is
     * the Function1 that this handler calls with each ModelType.
     */
    public final ModelStatusHolder fp32State;
    public final Function1 fp32Status;
    public final ModelStatusHolder gtcrnStatus;
    public final ModelStatusHolder dfn3Status;
    public final ModelStatusHolder paraformerStatus;
    /**
     * downloadingState, gtcrnDownloaded, dfn3Downloaded and dfn3State are the booleans that
     * NotDownloadedCallback checks for FP32, GTCRN, DFN3 and PARAFORMER, in that order. gtcrnState
     * is the Function1 that handler and HandGestureAction receive.
     */
    public final boolean downloadingState;
    public final Function1 gtcrnState;
    public final boolean gtcrnDownloaded;
    public final boolean dfn3Downloaded;
    public final boolean dfn3State;
    public final MutableState fp32Selected;
    public final MutableState gtcrnSelected;
    public final MutableState dfn3Selected;
    public final MutableState paraformerSelected;
    public final MutableState showPrivacy;

    public ModelRecommendDialogContent(boolean showDialog, ModelStatusHolder fp32State, Function1 fp32Status, ModelStatusHolder gtcrnStatus, ModelStatusHolder dfn3Status, ModelStatusHolder paraformerStatus, boolean downloadingState, Function1 gtcrnState, boolean gtcrnDownloaded, boolean dfn3Downloaded, boolean dfn3State, MutableState fp32Selected, MutableState gtcrnSelected, MutableState dfn3Selected, MutableState paraformerSelected, MutableState showPrivacy) {
        this.showDialog = showDialog;
        this.fp32State = fp32State;
        this.fp32Status = fp32Status;
        this.gtcrnStatus = gtcrnStatus;
        this.dfn3Status = dfn3Status;
        this.paraformerStatus = paraformerStatus;
        this.downloadingState = downloadingState;
        this.gtcrnState = gtcrnState;
        this.gtcrnDownloaded = gtcrnDownloaded;
        this.dfn3Downloaded = dfn3Downloaded;
        this.dfn3State = dfn3State;
        this.fp32Selected = fp32Selected;
        this.gtcrnSelected = gtcrnSelected;
        this.dfn3Selected = dfn3Selected;
        this.paraformerSelected = paraformerSelected;
        this.showPrivacy = showPrivacy;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The body runs unless Compose reports unchanged parameters and the composer allows
        // skipping.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(410820582, i, -1, "com.example.ainote.ui.list.ModelRecommendDialog.<anonymous> (NoteListScreen.kt:1498)");
            }
            if (this.showDialog) {
                composer.startReplaceGroup(-1093884522);
                composer.startReplaceGroup(-1093883889);
                // | is used instead of || so that every changed call runs. Each call records its
                // argument in the composer's slots, and short-circuiting would leave some
                // unrecorded.
                boolean changed = composer.changed(this.fp32State) | composer.changed(this.fp32Status) | composer.changed(this.gtcrnStatus) | composer.changed(this.dfn3Status) | composer.changed(this.paraformerStatus);
                Object remembered = composer.rememberedValue();
                // The handler is built on first composition, when the slot holds the Empty marker,
                // and again when any key changed. Otherwise the stored instance is reused, so the
                // onClick reference stays the same.
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = new DownloadingModelsCallback(this.fp32State, this.fp32Status, this.gtcrnStatus, this.dfn3Status, this.paraformerStatus, this.fp32Selected, this.gtcrnSelected, this.dfn3Selected, this.paraformerSelected);
                    composer.updateRememberedValue(remembered);
                }
                composer.endReplaceGroup();
                ButtonKt.TextButton((Function0) remembered, null, false, null, null, null, null, null, null, ScreenLambdas.screenContent29, composer, 805306368, 510);
                composer.endReplaceGroup();
            } else if (NoteListScreenKt.DownloadingModelsDialog$lambda$16(this.showPrivacy)) {
                composer.startReplaceGroup(-1093851241);
                composer.startReplaceGroup(-1093850606);
                boolean changed = composer.changed(this.downloadingState) | composer.changed(this.gtcrnState) | composer.changed(this.gtcrnDownloaded) | composer.changed(this.dfn3Downloaded) | composer.changed(this.dfn3State);
                Object remembered = composer.rememberedValue();
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    // The selection states are passed but not keyed. They are MutableState
                    // references that the handler reads on each click, so new selections reach it
                    // without a rebuild.
                    remembered = new NotDownloadedCallback(this.downloadingState, this.gtcrnState, this.gtcrnDownloaded, this.dfn3Downloaded, this.dfn3State, this.fp32Selected, this.gtcrnSelected, this.dfn3Selected, this.paraformerSelected);
                    composer.updateRememberedValue(remembered);
                }
                composer.endReplaceGroup();
                ButtonKt.TextButton((Function0) remembered, null, false, null, null, null, null, null, null, ScreenLambdas.screenContent30, composer, 805306368, 510);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(450919586);
                // Example: only dfn3Selected true makes anySelected true. All four false gives
                // false.
                boolean anySelected = NoteListScreenKt.DownloadingModelsDialog$lambda$19(this.fp32Selected) || NoteListScreenKt.DownloadingModelsDialog$lambda$22(this.gtcrnSelected) || NoteListScreenKt.DownloadingModelsDialog$lambda$25(this.dfn3Selected) || NoteListScreenKt.DownloadingModelsDialog$lambda$28(this.paraformerSelected);
                composer.startReplaceGroup(-1093828653);
                // Only gtcrnState is a key, so a change to showPrivacy or the selection state
                // references alone does not rebuild the handler.
                boolean changed = composer.changed(this.gtcrnState);
                Object remembered = composer.rememberedValue();
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = new HandGestureAction(this.gtcrnState, this.showPrivacy, this.fp32Selected, this.gtcrnSelected, this.dfn3Selected, this.paraformerSelected);
                    composer.updateRememberedValue(remembered);
                }
                composer.endReplaceGroup();
                // anySelected goes in the enabled position, so the button cannot be clicked while
                // no model is selected.
                ButtonKt.TextButton((Function0) remembered, null, anySelected, null, null, null, null, null, null, ScreenLambdas.screenContent31, composer, 805306368, 506);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipping, the group is reused exactly as it was last composed.
            composer.skipToGroupEnd();
        }
    }
}
