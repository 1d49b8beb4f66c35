/*
 * Composable body for the floating button's icon that toggles on the $expanded state. When it is
 * true, the Close icon is shown with one fixed description. When it is false, the Add icon is
 * shown with another.
 */
package app.notes.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class ToggleFabIconLambda implements d2.d_2 {
    /**
     * Holds a Boolean; a null value would fail the unboxing in invoke.
     */
    public final MutableState $expanded;

    public ToggleFabIconLambda(MutableState mutableState) {
        this.$expanded = mutableState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();
        if ((intValue & 3) == 2 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2047653280, intValue, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:461)");
            }
            State state = this.$expanded;
            // Reading $expanded during composition subscribes this body to it, so flipping the
            // state redraws the icon. Both the icon and its description come from the same read.
            IconKt.Icon_ww6aTOc(((Boolean) state.getValue()).booleanValue() ? CloseKt.getClose(Icons.INSTANCE.getDefault()) : AddKt.getAdd(Icons.INSTANCE.getDefault()), ((Boolean) state.getValue()).booleanValue() ? "\u6536\u8d77" : "\u65b0\u5efa / \u5bfc\u5165", null, 0L, composer2, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return P1.B_2.a;
    }
}
