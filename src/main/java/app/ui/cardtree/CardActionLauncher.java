/*
 * Binds a coroutine scope, the view model and one card into a no-argument callback that starts
 * work for that card. The kind given at construction picks which suspend block is built. A fresh
 * block is created on every invocation, so repeated clicks each start their own run.
 */
package app.ui.cardtree;

import com.example.ainote.data.local.CardEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class CardActionLauncher implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final CardTreeViewModel owner;
    public final CardEntity card;

    public CardActionLauncher(CoroutineScope scope, CardTreeViewModel viewModel, CardEntity cardEntity, int k) {
        this.kind = k;
        this.scope = scope;
        this.owner = viewModel;
        this.card = cardEntity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 builds AppTypography, kind 1 ComposableSingletonsHolder, and any other value
        // MeetingActionLambda. Each gets the owner and card, plus null, and is passed to o2.A_2.v
        // with the scope and 3.
        switch (this.kind) {
            case 0: {
                o2.A_2.v(this.scope, null, null, new AppTypography(this.owner, this.card, null), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                o2.A_2.v(this.scope, null, null, new ComposableSingletonsHolder(this.owner, this.card, null), 3);
                return Unit.INSTANCE;
            }
            default: {
                o2.A_2.v(this.scope, null, null, new MeetingActionLambda(this.owner, this.card, null), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
