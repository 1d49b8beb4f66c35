/*
 * Runs the callback after a 3.5-second suspend; cancellation during the wait skips it.
 */
package app.ui.progress

import kotlinx.coroutines.delay

suspend fun delayedInvoke(callback: () -> Unit) {
    delay(3500)
    callback()
}
