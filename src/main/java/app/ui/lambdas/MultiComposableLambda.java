package app.ui.lambdas;

import app.core.functions.ComposableFunction2;
import app.core.functions.NodeFactory;
import app.core.util.ComposableHandle;
import app.core.util.UnitValue;
import app.ui.edit.NeedImportState;
import app.ui.edit.NoteEditScreenKt;
import app.ui.edit.OfflineMinutesSheetKt;
import app.ui.progress.GradientProgressKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class MultiComposableLambda implements ComposableFunction2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int changedFlags;

    /**
     * Sets kind to 3, which falls to the default branch, so this form always replays
     * NeedImportBlock with the state in first and the four factories in second through fifth.
     */
    public MultiComposableLambda(NeedImportState first, NodeFactory second, NodeFactory third, NodeFactory fourth, NodeFactory fifth, int changedFlags) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind comes from the caller. Kind 0 expects NodeFactory objects in second, third and fourth
     * and a QaViewModel in fifth. Kind 2 expects an ArrayList in second, Function1 objects in
     * third and fourth and a Modifier in fifth. A mismatch makes invoke throw ClassCastException.
     */
    public MultiComposableLambda(Object second, Function1 first, ComposableHandle third, ComposableHandle fourth, Object fifth, int changedFlags, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
    }

    /**
     * Sets kind to 1 and fills the slots out of parameter order. Invoke then reads third, fourth,
     * first, fifth and second, which hand BusyProgressCard a String, a Modifier, a Float, a String
     * and a NodeFactory in that order.
     */
    public MultiComposableLambda(String third, Modifier fourth, Float first, String fifth, NodeFactory second, int changedFlags) {
        this.kind = 1;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // In every branch the changed argument is only cast and dereferenced, so null or a
        // non-Integer throws; the callee's flags come from changedFlags alone.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                NodeFactory fourthNode = (NodeFactory) this.fourth;
                QaViewModel viewModel = (QaViewModel) this.fifth;
                AskScreenKt.AskScreen((NodeFactory) this.second, (Function1) this.first, (NodeFactory) this.third, fourthNode, viewModel, composer, updatedFlags);
                return UnitValue.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                String fifthText = (String) this.fifth;
                NodeFactory secondNode = (NodeFactory) this.second;
                GradientProgressKt.BusyProgressCard((String) this.third, (Modifier) this.fourth, (Float) this.first, fifthText, secondNode, composer2, updatedFlags2);
                return UnitValue.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Modifier modifier = (Modifier) this.fifth;
                NoteEditScreenKt.TodosTabContent((ArrayList) this.second, (Function1) this.first, (Function1) this.third, (Function1) this.fourth, modifier, composer3, updatedFlags3);
                return UnitValue.INSTANCE;
            default:
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                OfflineMinutesSheetKt.NeedImportBlock((NeedImportState) this.first, (NodeFactory) this.second, (NodeFactory) this.third, (NodeFactory) this.fourth, (NodeFactory) this.fifth, composer4, updatedFlags4);
                return UnitValue.INSTANCE;
        }
    }
}
