package app.starmap

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * В режиме 0 даёт смещение для модификатора offset: точку, сдвинутую
 * на 110 dp влево и 120 dp вверх; в остальных режимах — саму точку.
 */
internal class OffsetLambda(
    private val offset: Offset,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any {
        return when (mode) {
            0 -> {
                // In mode 0 the argument must be a Density or the cast throws; toInt truncates
                // toward zero.
                with(value as Density) {
                    IntOffset(
                        (offset.x - 110.dp.toPx()).toInt(),
                        (offset.y - 120.dp.toPx()).toInt(),
                    )
                }
            }
            else -> offset
        }
    }
}
