/*
 * Supplies two composable bodies for the card tree screen's top bar, picked by kind. Kind 0 draws
 * an icon button whose click handler is a remembered SwitchTask built from the state, the view
 * model and the onClick callback. Any other kind lays out GlassTopBar and builds a kind-0 instance
 * as one of its slots. The kind-0 instance is therefore only reached through the other kind, which
 * passes on its own state, owner and onClick.
 */
package app.ui.cardtree;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.edit.SwitchTask;
import app.ui.progress.GlassComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardTreeContent implements Function2 {
    public final int kind;
    public final State state;
    public final CardTreeViewModel owner;
    public final Function0 onClick;

    public CardTreeContent(State state, CardTreeViewModel viewModel, Function0 nodeFactory, int k) {
        this.kind = k;
        this.state = state;
        this.owner = viewModel;
        this.onClick = nodeFactory;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i1) {
        // Both branches unpack the composer and change flags the same way and skip the group when
        // the flags equal 2 and the composer is skipping.
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) obj;
                final int i = ((Number) i1).intValue();

                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1722770173, i, -1,
                                "com.example.ainote.ui.tree.CardTreeScreen.<anonymous>.<anonymous>.<anonymous> (CardTreeScreen.kt:231)");
                    }

                    // The replace group scopes the remembered slot below; startReplaceGroup and
                    // endReplaceGroup must pair, or later slots in the composition shift.
                    composer.startReplaceGroup(1671909726);
                    final State state = this.state;
                    // The three change checks are ORed so that a change in any input forces a new
                    // handler. changedInstance is used for the view model, compared by identity.
                    final boolean recomp = composer.changed(state);
                    final CardTreeViewModel owner = this.owner;
                    final boolean recomp2 = recomp | composer.changedInstance(owner);
                    final Function0 nodeFactory = this.onClick;
                    final boolean recomp3 = recomp2 | composer.changed(nodeFactory);

                    Object delegate = composer.rememberedValue();
                    // The handler is rebuilt only on the first composition, where the slot holds
                    // the empty marker, or after an input changed. Otherwise the same SwitchTask
                    // instance is reused, so IconButton sees a stable callback.
                    if (recomp3 || delegate == Composer.Companion_2.getEmpty()) {
                        delegate = new SwitchTask(owner, nodeFactory, state, 12);
                        composer.updateRememberedValue(delegate);
                    }

                    final Function0 nodeFactory2 = (Function0) delegate;
                    composer.endReplaceGroup();
                    // The back arrow from ComposableSingletons.backIconLambda is the button's
                    // content; the button's other optional parameters are left null or false.
                    IconButtonKt.IconButton(nodeFactory2, null, false, null, null, ComposableSingletons.backIconLambda, composer, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) obj;
                final int i = ((Number) i1).intValue();

                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2071387952, i, -1,
                                "com.example.ainote.ui.tree.CardTreeScreen.<anonymous>.<anonymous> (CardTreeScreen.kt:228)");
                    }

                    // lambda6 is a static singleton, so it needs no remembering here.
                    final ComposableLambda topBarContent = ComposableSingletons.lambda6;
                    // The back button's body is remembered under key -1722770173, the same key the
                    // kind-0 branch traces with. It is tracked (true), so later recompositions
                    // update its captured state, owner and onClick rather than allocate a new
                    // lambda.
                    final ComposableLambda titleContent = ComposableLambdaKt.rememberComposableLambda(-1722770173, true, 
                        new CardTreeContent(this.state, this.owner, this.onClick, 0), composer, 54);
                    // lambda6 goes in the first slot and the remembered back-button body in the
                    // third; the second, fourth and fifth arguments are left at null or 0L.
                    GlassComponents.GlassTopBar(
                            topBarContent,
                            null,
                            titleContent,
                            null,
                            0L,
                            composer,
                            390,
                            26);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
