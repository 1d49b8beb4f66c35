/*
 * Coroutine body that gives the view model's model handle to LlmNative.INSTANCE.free and then
 * stores 0 in modelHandle. Zero means no handle is held, so running it twice frees at most once.
 * invoke creates a fresh instance and runs the body once.
 */
package app.ui.meeting;

import com.example.ainote.data.llm.LlmNative;

public final class LlmReleaseCoroutine extends W1.i implements d2.d_2 {

    public final MeetingViewModel viewModel;

    public LlmReleaseCoroutine(MeetingViewModel meetingViewModel, U1.c_2 continuation) {
        super(2, continuation);
        this.viewModel = meetingViewModel;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        return new LlmReleaseCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LlmReleaseCoroutine cr = (LlmReleaseCoroutine) create((o2.y_2) scope, (U1.c_2) completion);
        P1.B_2 unit = P1.B_2.a;
        cr.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        V1.a_2 suspended = V1.a_2.COROUTINE_SUSPENDED;
        f2.a_2.K(result);
        MeetingViewModel meetingViewModel = this.viewModel;
        // The read, free and reset all happen while holding the view model's lock. Code that
        // synchronizes on that lock never sees a handle that was freed but not yet cleared.
        synchronized (meetingViewModel.lock) {
            long llmHandle = meetingViewModel.modelHandle;
            // A handle of 0 is skipped, so free is never called with 0 and a second run does
            // nothing.
            if (llmHandle != 0) {
                LlmNative.INSTANCE.free(llmHandle);
                // Clearing the handle after free keeps a later run, or another holder of the lock,
                // from freeing the same handle again.
                meetingViewModel.modelHandle = 0L;
            }
        }
        return P1.B_2.a;
    }
}
