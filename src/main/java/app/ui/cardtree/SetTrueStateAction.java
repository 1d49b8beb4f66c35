/*
 * A no-argument callback that sets a Compose MutableState to true, prompting readers of that state
 * to recompose. Both branches store true; the second also touches OfflineMinutesSheetKt first.
 */
package app.ui.cardtree;

import androidx.compose.runtime.MutableState;

import app.ui.edit.OfflineMinutesSheetKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueStateAction implements Function0 {
    public final int kind;
    public final MutableState holder;

    public SetTrueStateAction(MutableState mutableState, int k) {
        this.kind = k;
        this.holder = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.holder.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here, so a kind of 1 or any other value behaves the
            // same.
            default: {
                // Read only for its class initialization.
                int marker = OfflineMinutesSheetKt.initMarker;
                this.holder.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
        }
    }
}
