/*
 * Coroutine body that runs MeetingViewModel.generateSummary, then clears stopRequested and passes
 * FALSE to hasError via j. The reset happens whether the summary returns or throws. invoke builds
 * a fresh instance through create and runs its body once.
 */
package app.ui.meeting;

public final class FlagResetCoroutine extends W1.i implements d2.d_2 {

    public final MeetingViewModel viewModel;

    public FlagResetCoroutine(MeetingViewModel meetingViewModel, U1.c_2 continuation) {
        super(2, continuation);
        this.viewModel = meetingViewModel;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        return new FlagResetCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A new instance bound to the same view model is made for the given completion, so this
        // object's own state is never reused.
        FlagResetCoroutine cr = (FlagResetCoroutine) create((o2.y_2) scope, (U1.c_2) completion);
        P1.B_2 unit = P1.B_2.a;
        // The body's return value is ignored; invoke always returns the shared P1.B_2.a value, and
        // a throwable from the body reaches invoke's caller.
        cr.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MeetingViewModel meetingViewModel = this.viewModel;
        V1.a_2 suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        try {
            MeetingViewModel.generateSummary(meetingViewModel);
            meetingViewModel.stopRequested = false;
            Boolean falseValue = Boolean.FALSE;
            r2.f0 hasErrorFlow = meetingViewModel.hasError;
            hasErrorFlow.getClass();
            hasErrorFlow.j(null, falseValue);
            return P1.B_2.a;
        } catch (Throwable th) {
            meetingViewModel.stopRequested = false;
            Boolean falseValue2 = Boolean.FALSE;
            r2.f0 hasErrorFlow2 = meetingViewModel.hasError;
            hasErrorFlow2.getClass();
            hasErrorFlow2.j(null, falseValue2);
            throw th;
        }
    }
}
