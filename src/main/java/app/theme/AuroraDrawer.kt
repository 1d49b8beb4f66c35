/*
 * Paints the aurora background: a solid color under soft radial blobs, plus a horizontal progress
 * line. The secondary constructor makes a kind 0 instance for drawWithCache; it turns each blob
 * into a radial brush for the current size. It then returns a draw-behind step that runs a kind 1
 * instance over those brushes. What source holds depends on kind: blobs, brushes or a Float State.
 * The argument must match, or a cast throws ClassCastException.
 */
package app.theme

import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Drawing callback selected by [kind]:
 * 0 builds radial blob brushes inside a cache scope, 1 paints the background
 * color and those brushes, 2 draws a horizontal progress line.
 */
internal class AuroraDrawer(
    private val source: Any,
    private val color: Color,
    private val kind: Int,
) : Function1<Any, Any> {

    /**
     * Fixes kind 0, the cache-building entry point that AuroraBackground uses.
     */
    constructor(blobs: List<AuroraBlob>, bgColor: Color) : this(
        source = blobs,
        color = bgColor,
        kind = 0
    )

    override fun invoke(p1: Any): Any {
        val c = color
        when (kind) {
            0 -> {
                val d: CacheDrawScope = p1 as CacheDrawScope
                // Blob centers scale by width and height, but radii scale by the shorter side. For
                // example, on a 1000x2000 area, a blob at 0.88, 0.04 with radius 0.55 centers at
                // (880, 80) with a 550 px radius.
                val minSide: Float = d.size.minDimension
                @Suppress("UNCHECKED_CAST")
                val blobs = source as List<AuroraBlob>
                val blobBrushes = blobs.map { b ->
                    Brush.radialGradient(
                        colors = listOf(b.color, Color.Transparent),
                        center = Offset(
                            d.size.width * b.x,
                            d.size.height * b.y,
                        ),
                        radius = minSide * b.radius,
                    )
                }
                // The brushes are captured here, so they are rebuilt only when the cache is
                // invalidated, not on every frame.
                return d.onDrawBehind { AuroraDrawer(blobBrushes, c, 1).invoke(this) }
            }
            1 -> {
                val ds = p1 as DrawScope
                with(ds) {
                    // The base fill comes first so the brushes, fading to transparent, blend over
                    // it. Later brushes overlay earlier ones.
                    drawRect(color = c)
                    @Suppress("UNCHECKED_CAST")
                    val brushes = source as List<Brush>
                    for (brush in brushes) {
                        // No offset or size is given, so each brush covers the whole drawing area.
                        drawRect(brush)
                    }
                }
                return Unit
            }
            else -> {
                val ds = p1 as DrawScope
                @Suppress("UNCHECKED_CAST")
                val stateHolder = source as State<Float>
                val progress = stateHolder.value
                // Any kind besides 0 and 1 lands here. Zero or negative progress draws nothing. At
                // 0.25 on a 400 px width, the line ends at x = 100.
                if (progress > 0.0f) {
                    // 1 dp is converted with the scope's density.
                    val strokeWidth = with(ds) { 1.dp.toPx() }
                    ds.drawLine(
                        color = c,
                        start = Offset(0.0f, ds.size.height / 2.0f),
                        end = Offset(ds.size.width * progress, ds.size.height / 2.0f),
                        strokeWidth = strokeWidth,
                    )
                }
                return Unit
            }
        }
    }
}
