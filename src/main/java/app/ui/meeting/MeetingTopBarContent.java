/*
 * Builds the meeting screen's top bar with one class in two modes. Any mode other than 0 draws
 * GlassTopBar with lambda1 as the title. Its third argument is a remembered composable lambda
 * wrapping a new mode-0 instance that carries the same four states and the back callback. Mode 0
 * draws an IconButton showing lambda2's back arrow, and its click goes to a remembered
 * ClickHandler built from the back callback, the recording, elapsed and transcript states, and the
 * exporter flag.
 */
package app.ui.meeting;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.core.util.UnitValue;
import app.functions.ComposableFunction2;
import app.functions.NodeFactory;
import app.ui.edit.ClickHandler;
import app.ui.progress.GlassComponents;

public final class MeetingTopBarContent implements ComposableFunction2 {
    public final State $elapsed$delegate;
    public final State $isRecording$delegate;
    public final MutableState $isShowingExporter$delegate;
    public final State $transcript$delegate;
    public final NodeFactory onNavigateBack;
    /**
     * Chooses which body invoke draws. The top-bar branch always builds its inner instance with
     * mode 0, so nesting stops after one level.
     */
    public final int mode;

    public MeetingTopBarContent(State state, State state2, State state3, NodeFactory function0, MutableState mutableState, int i) {
        this.mode = i;
        this.$isRecording$delegate = state;
        this.$elapsed$delegate = state2;
        this.$transcript$delegate = state3;
        this.onNavigateBack = function0;
        this.$isShowingExporter$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // Mode 0 renders the back button inside the top bar, any other mode the top bar itself
        switch (this.mode) {
            case 0:
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-15278973, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous>.<anonymous> (MeetingScreen.kt:386)");
                    }
                    composer.startReplaceGroup(-984272142);
                    // The ClickHandler is rebuilt when the recording, elapsed or transcript state
                    // or the back callback changes. The exporter flag is not compared, so
                    // replacing only that state reuses the cached handler.
                    boolean zChanged = composer.changed(this.$isRecording$delegate) | composer.changed(this.$elapsed$delegate) | composer.changed(this.$transcript$delegate) | composer.changed(this.onNavigateBack);
                    Object objRememberedValue = composer.rememberedValue();
                    // On the first composition the slot is empty, so a handler is always created
                    // once.
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        State state4 = this.$isRecording$delegate;
                        State state5 = this.$elapsed$delegate;
                        NodeFactory function02 = this.onNavigateBack;
                        State state6 = this.$transcript$delegate;
                        MutableState mutableState2 = this.$isShowingExporter$delegate;
                        objRememberedValue = new ClickHandler(function02, state4, state5, state6, mutableState2, 3);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    composer.endReplaceGroup();
                    // The remembered ClickHandler receives the click, and the icon content is the
                    // shared back-arrow lambda.
                    IconButtonKt.IconButton((NodeFactory) objRememberedValue, null, false, null, null, MeetingScreenLambdas.lambda2, composer, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            default:
                // Same skip rule as mode 0: low two bits equal to 2 while the composer is skipping
                // leave the previous top bar in place.
                if ((iIntValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2053928912, iIntValue, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous>.<anonymous> (MeetingScreen.kt:378)");
                    }
                    ComposableLambda topBarTitle = MeetingScreenLambdas.lambda1;
                    NodeFactory function0 = this.onNavigateBack;
                    MutableState mutableState = this.$isShowingExporter$delegate;
                    State state = this.$isRecording$delegate;
                    State state2 = this.$elapsed$delegate;
                    State state3 = this.$transcript$delegate;
                    // rememberComposableLambda keeps one lambda object under key -15278973, the
                    // same key mode 0 traces with. On recomposition it updates that object to the
                    // new MeetingTopBarContent, so the inner button reads the current states
                    // without the top bar receiving a new lambda.
                    GlassComponents.GlassTopBar(topBarTitle, null, ComposableLambdaKt.rememberComposableLambda(-15278973, true, new MeetingTopBarContent(state, state2, state3, function0, mutableState, 0), composer, 54), null, 0L, composer, 390, 26);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
        }
    }
}
