/*
 * The kind fixes the type that target must have: a g_2, an object array, one of four primitive
 * arrays, an iterator-returning lambda, or a k2.h_2 for any other kind; a mismatch throws
 * ClassCastException.
 */
package app.serial

import A2.g_2
import A2.k_2

import P1.r_2
import P1.w

import Q1.D_2

/** Iterable views sharing one class; [kind] selects the source. */
class IteratorSource(val target: Any?, val kind: Int,
) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> k_2(target as g_2, 1)
            1 -> (target as Array<*>).iterator()
            2 -> kotlin.jvm.internal.b_2(target as IntArray)
            3 -> w(target as LongArray, 1)
            4 -> r_2(target as FloatArray)
            5 -> r_2(target as DoubleArray)
            // The lambda runs again on every iterator() call, and its result is wrapped in D_2.
            6 -> D_2((target as d2.a_2).invoke() as Iterator<*>)
            else -> (target as k2.h_2).iterator()
        }
    }

}
