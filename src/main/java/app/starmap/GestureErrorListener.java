/*
 * Forwards MediaPipe task errors to the onError callback of the owning HandTracker as a message
 * string.
 */
package app.starmap;

import com.google.mediapipe.tasks.core.ErrorListener;

import kotlin.jvm.functions.Function1;

public final class GestureErrorListener implements ErrorListener {
    public final HandTracker owner;

    public GestureErrorListener(HandTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(RuntimeException e) {
        Function1 onError = owner.onError;
        String message = e.getMessage();
        // A null exception message is replaced by a fixed fallback meaning "gesture recognition
        // component error", so onError never gets null.
        if (message == null) {
            message = "手势识别组件错误";
        }
        onError.invoke(message);
    }
}
