/*
 * Wraps the Android 13 OnBackInvokedDispatcher and OnBackInvokedCallback calls behind Any-typed
 * parameters, so callers need no direct reference to those types. Each method casts its arguments
 * back to the platform types.
 */
package app.window

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

/**
 * Callers must check that SDK_INT is at least TIRAMISU (33) before calling any of these methods.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object BackInvokedApi {
    @DoNotInline
    fun createCallback(onBackInvoked: () -> Unit) = OnBackInvokedCallback { onBackInvoked() }

    /**
     * A dispatcher or callback of the wrong type fails the cast with ClassCastException.
     */
    @DoNotInline
    fun registerCallback(
        dispatcher: Any,
        priority: Int,
        callback: Any
    ) = (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
        priority,
        callback as OnBackInvokedCallback
    )

    @DoNotInline
    fun unregisterCallback(
        dispatcher: Any,
        callback: Any
    ) = (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
        callback as OnBackInvokedCallback
    )
}
