/*
 * Forwards a back gesture event to a BackCallback: kind 0 handles a start, and any other kind
 * handles a progress.
 */
package app.window

import app.window.E_2
import kotlin.jvm.internal.Lambda

class BackEventForwarder(private val dispatcher: E_2, private val kind: Int) :
    Lambda<Unit>(1), (BackEvent) -> Unit {
    fun onBackStarted(it: BackEvent) {
        // The last enabled callback in b gets the gesture.
        val callback = dispatcher.b.lastOrNull { it.enabled }
        // If c_3 is already set, c is called before c_3 is replaced.
        dispatcher.c_3?.let { dispatcher.c() }
        dispatcher.c_3 = callback
        callback?.handleBackStarted(it)
    }
    fun onBackProgressed(it: BackEvent) {
        // A progress event goes to the callback stored at start, or else to the last enabled one
        // in b.
        val callback = dispatcher.c_3 ?: dispatcher.b.lastOrNull { it.enabled }
        callback?.handleBackProgressed(it)
    }
    override fun invoke(backEvent: BackEvent) {
        when (kind) {
            0 -> onBackStarted(backEvent)
            else -> onBackProgressed(backEvent)
        }
    }
}
