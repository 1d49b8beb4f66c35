/*
 * Acts as a one-argument callback with two modes chosen by type: type 0 writes a Boolean into a
 * state list at index rangeY. Any other type places a popup below an anchor rectangle and flips it
 * above the anchor when too little room remains.
 */
package app.ui.edit

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

class PopupOffsetProvider(val bounds: Any, val rangeY: Int, val type: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when (type) {
            // 0：写入勾选状态列表；其余：计算弹出层位置，下方放不下时移到锚点上方
            0 -> {
                (bounds as SnapshotStateList<Boolean>).set(rangeY, p1 as Boolean)
                Unit
            }
            else -> {
                val density = p1 as Density
                val anchorBounds = bounds as Rect
                val vGap = with(density) { 8.dp.roundToPx() }
                val baseY = anchorBounds.bottom.toInt() + vGap
                // At density 1, a bottom of 500 gives baseY 508. With rangeY 530, 508 + 40 exceeds
                // it, so the popup moves to 46 above the anchor top. A rangeY of zero or less
                // never flips.
                val topY = if (rangeY > 0 && with(density) { 40.dp.roundToPx() } + baseY > rangeY) {
                    val aboveGap = with(density) { 46.dp.roundToPx() }
                    maxOf(0, anchorBounds.top.toInt() - aboveGap)
                } else {
                    baseY
                }
                val xPos = if (anchorBounds.left.toInt() >= 0) anchorBounds.left.toInt() else 0
                IntOffset(xPos, topY)
            }
        }
    }
}
