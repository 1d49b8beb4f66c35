/*
 * Coroutine body that shows a pending speech error once as a toast and, where the check allows,
 * switches the holder to system speech recognition.
 */
package app.ui.edit;

import android.content.Context;
import android.os.Build;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import app.coroutines.intrinsics.CoroutineSuspendState;
import app.core.util.UnitValue;
import coroutines.CoroutineUtils;
import functions.ComposableFunction2;

public final class SpeechErrorToast extends W1.i implements ComposableFunction2 {
    public final Context context;
    public final SpeechRecognizerHolder callback;
    public final MutableState errorState;

    public SpeechErrorToast(Context context, SpeechRecognizerHolder callback, MutableState errorState, U1.c_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.callback = callback;
        this.errorState = errorState;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 continuation) {
        return new SpeechErrorToast(context, callback, errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SpeechErrorToast) create((o2.y_2) obj, (U1.c_2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        MutableState mutableState = errorState;
        String str = (String) mutableState.getValue();
        UnitValue unitValue = UnitValue.INSTANCE;
        // A null error means nothing is pending, so the body returns without touching the state or
        // showing anything.
        if (str == null) {
            return unitValue;
        }
        // The error is cleared before the toast, so a later run finds null and does not show the
        // same message again.
        mutableState.setValue(null);
        int i = Build.VERSION.SDK_INT;
        Context context = this.context;
        // Below API 31 the availability check is skipped and the fallback always runs. Example: on
        // API 30 a short toast shows and fallbackToSystem is called. On API 33 with recognition
        // unavailable, a long toast shows and there is no fallback.
        if (i < 31 || SpeechRecognizer.isRecognitionAvailable(context)) {
            Toast.makeText(context, str.concat("，已回退系统语音识别"), 0).show();
            callback.fallbackToSystem();
        } else {
            Toast.makeText(context, str.concat("；系统语音识别也不可用"), 1).show();
        }
        return unitValue;
    }
}
