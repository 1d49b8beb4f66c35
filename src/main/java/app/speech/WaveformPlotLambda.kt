/*
 * Bundles three behaviors behind one function type, chosen by mode: mode 0 returns the FloatArray
 * at index p1, mode 1 adds one lazy-list entry per element of items, and any other mode draws
 * items as points joined by fixed line pairs on a DrawScope. The caller must pass the argument
 * type that each mode casts to.
 */
package app.speech

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import app.notes.ui.ItemContentLambda
import app.ui.lambdas.ItemIgnoringLambda

class WaveformPlotLambda(val items: List<*>, val mode: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> (items[p1 as Int] as FloatArray)
        // Each entry is rendered by ItemContentLambda, which needs items to hold Triple<String,
        // ImageVector, () -> Unit> values; the key argument is null.
        1 -> {
            (p1 as LazyListScope).items(
                items.size,
                null,
                ItemIgnoringLambda(items, 1),
            ) { index -> ItemContentLambda(items as List<Triple<String, ImageVector, () -> Unit>>)(this, index) }
            Unit
        }
        else -> {
            val canvas = p1 as DrawScope
            // Pairs of point indices joined by a line
            val connections = listOf(
                Pair(0, 1), Pair(1, 2), Pair(2, 3), Pair(3, 4), Pair(0, 5), Pair(5, 6), Pair(6, 7),
                Pair(7, 8), Pair(5, 9), Pair(9, 10), Pair(10, 11), Pair(11, 12), Pair(9, 13), Pair(13, 14),
                Pair(14, 15), Pair(15, 16), Pair(13, 17), Pair(17, 18), Pair(18, 19), Pair(19, 20), Pair(0, 17)
            )
            // Connections reference indices up to 20, so items must hold at least 21 Offset values
            // for the lookups to succeed.
            for (connection in connections) {
                val a = connection.first
                val b = connection.second
                // Points are fractions of the canvas size: Offset(0.5, 0.25) on a 200 by 400
                // canvas lands at (100, 100).
                canvas.drawLine(
                    Color(0xFF7CFF9B),
                    Offset(canvas.size.width * (items[a] as Offset).x, canvas.size.height * (items[a] as Offset).y),
                    Offset(canvas.size.width * (items[b] as Offset).x, canvas.size.height * (items[b] as Offset).y),
                    2.0F
                )
            }
            // Dots are drawn after all lines, so they sit on top of them.
            for (point in items) {
                canvas.drawCircle(
                    Color.White,
                    3.0F,
                    Offset(canvas.size.width * (point as Offset).x, canvas.size.height * point.y)
                )
            }
            Unit
        }
    }
}
