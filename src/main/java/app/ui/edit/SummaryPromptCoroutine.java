/*
 * Coroutine body that acts only when canSummary holds. It then calls j(null, false) on the view
 * model's processingState, puts a fixed prompt text into wrongSummaryText and stores an ItemLambda
 * of variant 4 in showWrongSummarySheet. create copies the six captured values into a new instance
 * bound to the given continuation, and invoke runs that copy's invokeSuspend with P1.B_2.a. The
 * body has no suspension point, so a single invokeSuspend call runs it to completion and returns
 * P1.B_2.a.
 */
package app.ui.edit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class SummaryPromptCoroutine extends W1.i implements d2.d_2 {
    public final NoteEditViewModel viewModel;
    public final State canSummary;
    public final MutableState wrongSummaryText;
    public final d2.a_2 onEnableClick;
    public final State canAiSummary;
    public final MutableState showWrongSummarySheet;

    public SummaryPromptCoroutine(NoteEditViewModel viewModel, State canSummary, MutableState wrongSummaryText,
            d2.a_2 onEnableClick, State canAiSummary, MutableState showWrongSummarySheet, U1.c_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.canSummary = canSummary;
        this.wrongSummaryText = wrongSummaryText;
        this.onEnableClick = onEnableClick;
        this.canAiSummary = canAiSummary;
        this.showWrongSummarySheet = showWrongSummarySheet;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        State canAiSummary = this.canAiSummary;
        MutableState showWrongSummarySheet = this.showWrongSummarySheet;
        return new SummaryPromptCoroutine(viewModel, canSummary, wrongSummaryText, onEnableClick, canAiSummary,
                showWrongSummarySheet, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SummaryPromptCoroutine) create((o2.y_2) scope, (U1.c_2) continuation)).invokeSuspend(P1.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        V1.a_2 suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        // canSummary is read once, at the start. The unboxing cast throws NullPointerException if
        // the state holds null.
        boolean canSummary = (Boolean) this.canSummary.getValue();
        P1.B_2 unit = P1.B_2.a;
        if (!canSummary) {
            return unit;
        }
        NoteEditViewModel viewModel = this.viewModel;
        r2.f0 processingState = viewModel.processingState;
        Boolean bool = Boolean.FALSE;
        processingState.getClass();
        // This call comes before the two state writes below, which assign the text first and the
        // sheet content second.
        processingState.j(null, bool);
        wrongSummaryText.setValue("\u8bd5\u8bd5 AI \u6458\u8981\uff1f\u767b\u5f55\u5373\u53ef\u514d\u8d39\u4f7f\u7528");
        ItemLambda itemLambda = new ItemLambda(onEnableClick, viewModel, canAiSummary, 4);
        this.showWrongSummarySheet.setValue(itemLambda);
        return unit;
    }
}
