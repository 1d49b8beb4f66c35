/*
 * A no-argument callback that, when invoked, writes its captured card into a Compose MutableState,
 * so readers of that state recompose with the new card. The kind only picks a branch, and all
 * three branches behave identically.
 */
package app.ui.cardtree;

import androidx.compose.runtime.MutableState;

import com.example.ainote.data.local.CardEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetCardStateAction implements Function0 {
    public final int kind;
    public final CardEntity card;
    public final MutableState holder;

    public SetCardStateAction(CardEntity cardEntity, MutableState mutableState, int k) {
        this.kind = k;
        this.card = cardEntity;
        this.holder = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0, 1 and any other value run the same steps: touch AdvancedToggleAction, then
        // store the card.
        switch (this.kind) {
            case 0: {
                // Read only for its class initialization.
                int marker = AdvancedToggleAction.initMarker;
                // Overwrites whatever card the holder held before; calling the callback twice
                // leaves the same card in place.
                this.holder.setValue(this.card);
                return Unit.INSTANCE;
            }
            case 1: {
                int marker = AdvancedToggleAction.initMarker;
                this.holder.setValue(this.card);
                return Unit.INSTANCE;
            }
            default: {
                int marker = AdvancedToggleAction.initMarker;
                this.holder.setValue(this.card);
                return Unit.INSTANCE;
            }
        }
    }
}
