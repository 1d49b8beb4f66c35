/*
 * No-argument callback that sets the captured state to null and then passes $archivedId, boxed as
 * a Long, to the Function1 stored in $viewModel. Both kind values run the same steps, so kind does
 * not change what happens. It always returns Unit.
 */
package app.ui.meeting;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function0 {
    public final int kind;
    public final Function1 $viewModel;
    public final long $archivedId;
    public final MutableState $showFilePicker$delegate;

    public DismissAction(Function1 function1, long j, MutableState mutableState, int i) {
        this.kind = i;
        this.$viewModel = function1;
        this.$archivedId = j;
        this.$showFilePicker$delegate = mutableState;
    }

    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        Function1 function1 = this.$viewModel;
        long j = this.$archivedId;
        MutableState mutableState = this.$showFilePicker$delegate;
        switch (this.kind) {
            case 0:
                List list = MeetingScreenKt.speakerColors;
                // The state is cleared before the callback runs, so anything the callback reads
                // from it already sees null.
                mutableState.setValue(null);
                function1.invoke(Long.valueOf(j));
                return unitValue;
            default:
                List list2 = MeetingScreenKt.speakerColors;
                mutableState.setValue(null);
                function1.invoke(Long.valueOf(j));
                return unitValue;
        }
    }
}
