/*
 * A no-argument action that calls the dispatcher's c when kind is 1 and its d for every other
 * kind.
 */
package app.window

import app.window.E_2
import kotlin.jvm.internal.Lambda

class BackDispatcherAction(private val dispatcher: E_2, val kind: Int) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> dispatcher.d()
            1 -> dispatcher.c()
            else -> dispatcher.d()
        }
    }
}
