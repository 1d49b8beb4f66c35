/*
 * Click action that clears a state to null and then calls the stored two-argument callback with
 * the stored long and a mode string. The string is "full" for id 0 and "summary" for any other id.
 */
package app.ui.edit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResetAndLoadAction implements Function0<Unit> {
    public final int $r8$classId;
    public final Function2 $onLoadWithWindow;
    public final long $noteId;
    public final MutableState $resetAiState$delegate;

    public ResetAndLoadAction(Function2 onLoadWithWindow, long j, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$onLoadWithWindow = onLoadWithWindow;
        this.$noteId = j;
        this.$resetAiState$delegate = mutableState;
    }

    @Override
    public final Unit invoke() {
        if (this.$r8$classId != 0) {
            MutableState mutableState = this.$resetAiState$delegate;
            long j = this.$noteId;
            // Clearing before the call means anything the callback writes to the same state while
            // it runs is not wiped afterwards.
            mutableState.setValue(null);
            this.$onLoadWithWindow.invoke(Long.valueOf(j), "summary");
        } else {
            MutableState mutableState2 = this.$resetAiState$delegate;
            long j2 = this.$noteId;
            mutableState2.setValue(null);
            this.$onLoadWithWindow.invoke(Long.valueOf(j2), "full");
        }
        return Unit.INSTANCE;
    }
}
