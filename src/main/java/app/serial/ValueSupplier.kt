/*
 * Runs the zero-argument body chosen by kind, casting target to the type that body expects.
 * Depending on kind, it produces hash input for a descriptor, calls j on
 * MainActivity.longValueState, reads a scroll position, creates iterators, returns target
 * unchanged, or builds b_2 from a Polymorphic descriptor.
 */
package app.serial

import A2.b_2
import A2.c_2
import A2.g_2
import C2.V

import androidx.compose.foundation.lazy.LazyListState

import com.example.ainote.MainActivity

/** Zero-argument lambda bodies sharing one class; [kind] selects the body. */
class ValueSupplier(
    val target: Any?,
    val kind: Int,
) : d2.a_2 {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val descriptor = target as GeneratedSerialDescriptor
                V.e(descriptor, descriptor.typeParameters)
            }
            1 -> {
                val flow = (target as MainActivity).longValueState
                flow.j(null, 0L)
                Unit
            }
            2 -> {
                val state = target as LazyListState
                // Pairs the first visible item index with that item's scroll offset in pixels.
                P1.j_2(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
            }
            // Each call creates a new iterator, so every pass through IteratorSource kind 6 starts
            // from the first element.
            3 -> (target as Array<*>).iterator()
            4 -> (target as Iterable<*>).iterator()
            5 -> target
            else -> {
                val serializer = target as y2.d_2
                val descriptor = a.a_2.m("kotlinx.serialization.Polymorphic", c_2.c, arrayOf<g_2>(), ResultHandler(serializer, 16))
                b_2(descriptor, serializer.a_3)
            }
        }
    }
}
