/*
 * Wraps a stored target as an OnBackInvokedCallback; kind 0 treats it as a Kotlin function and any
 * other kind as a Runnable.
 */
package app.window

import android.window.OnBackInvokedCallback

class BackInvokedCallbackAdapter(private val target: Any, val kind: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            else -> (target as Runnable).run()
        }
    }
}
