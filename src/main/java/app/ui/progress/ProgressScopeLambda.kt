/*
 * Packs several unrelated lambda bodies behind one Function1, chosen by kind, and each body reads
 * the two captured states. Kinds 0 and 1 set scale and alpha on a graphics layer, kind 2 handles a
 * swipe-to-dismiss value change, and any other kind fills a lazy list. The input must have the
 * type that its kind casts to, or the cast throws.
 */
package app.ui.progress

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.notes.ui.ComposeSwitchMaps
import app.ui.edit.DownloadButtonContent
import app.ui.meeting.MeetingScreenKt
import app.ui.meeting.MeetingScreenLambdas
import app.ui.meeting.SegmentItemContent

internal class ProgressScopeLambda(
    private val first: State<*>,
    private val second: State<*>,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        val firstState = first
        val secondState = second
        when (kind) {
            0 -> {
                // The first state supplies both scale axes and the second supplies the alpha, so
                // both must hold numbers.
                val graphicsLayer = input as GraphicsLayerScope
                graphicsLayer.scaleX = (firstState.value as Number).toFloat()
                graphicsLayer.scaleY = (firstState.value as Number).toFloat()
                graphicsLayer.alpha = (secondState.value as Number).toFloat()
                return Unit
            }

            1 -> {
                val graphicsLayer = input as GraphicsLayerScope
                graphicsLayer.scaleX = (firstState.value as Number).toFloat()
                graphicsLayer.scaleY = (firstState.value as Number).toFloat()
                graphicsLayer.alpha = (secondState.value as Number).toFloat()
                return Unit
            }

            2 -> {
                val value = input as SwipeToDismissBoxValue
                // Each swipe direction runs the callback held by its state; the swipe itself is never confirmed.
                when (ComposeSwitchMaps.swipeToDismissBoxValue[value.ordinal]) {
                    1 -> (firstState.value as Function0<*>).invoke()
                    2 -> (secondState.value as Function0<*>).invoke()
                    else -> Unit
                }
                return false
            }

            else -> {
                val column = input as LazyListScope
                val speakerColors = MeetingScreenKt.speakerColors
                // The row count comes from the list in the first state, and each row receives that
                // whole state along with its own index.
                column.items(
                    count = (firstState.value as List<*>).size,
                    itemContent = { index -> SegmentItemContent(first)(this, index) }
                )
                // A blank string in the second state leaves out the download button, while the
                // trailing page item is appended in every case.
                if (!(secondState.value as String).isBlank()) {
                    column.item(content = { DownloadButtonContent(second, 1)(this) })
                }
                column.item(content = MeetingScreenLambdas.pageLambda)
                return Unit
            }
        }
    }
}
