/*
 * Draws one frame of the star map in four passes: background, edges, group labels, then stars with
 * the highlight rings of the selected node, so each pass paints over the ones before it. Every
 * position goes through computeStarOffset with the shared pulse and viewport state, and every
 * stroke width and radius is multiplied by pulse.zoom, so the picture scales with zoom. Two
 * filters set opacity: selectedIndex limits the visible group, and selectedNode dims the edges
 * that do not touch it and enlarges it by highlightScale.
 */
package app.starmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.IntSize

/**
 * Рисует звёздную карту: фон, рёбра, названия групп и сами звёзды.
 *
 * При выделенной звезде рёбра, не касающиеся её, приглушаются,
 * а сама звезда получает кольца подсветки.
 */
internal class GraphCanvasDrawer(
    private val data: StarGraph,
    private val selectedNode: MutableState<StarNode?>,
    private val selectedIndex: Int,
    private val pulse: CanvasViewState,
    private val viewport: MutableState<IntSize>,
    private val textMeasurer: TextMeasurer,
    private val labelStyle: TextStyle,
    private val highlightScale: State<Float>,
    private val evenBrush: Brush,
    private val oddBrush: Brush,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        scope.drawRect(color = backgroundColor)

        val selected = selectedNode.value
        // The selected node is matched by identity, not equality, so a node that is not the very
        // instance held in data.nodes yields -1 and no edge counts as touching the selection.
        val selectedSlot = selected?.let { sel -> data.nodes.indexOfFirst { it === sel } } ?: -1

        val edges = data.edges
        val nodes = data.nodes

        // Рёбра: вне выбранной группы тусклее; при выделенной звезде не касающиеся её рёбра приглушаются ещё сильнее.
        for (edge in edges) {
            // A negative selectedIndex means no group filter, so every edge is in scope.
            val inScope = selectedIndex < 0 || edge.groupIndex == selectedIndex
            val opacityScale = if (inScope) 1f else 0.1f
            // Tree edges have a fixed alpha, while other edges brighten with strength: strength
            // 0.5 gives 0.45 + 0.15 = 0.6 in scope and 0.06 out of scope.
            var alpha = if (edge.tree) 0.8f * opacityScale else (0.45f + edge.strength * 0.3f) * opacityScale
            var width = if (edge.tree) 2.0f else if (edge.strength >= 0.4f) 2.4f else 1.4f

            val touchesSelection = selectedSlot >= 0 && (edge.from == selectedSlot || edge.to == selectedSlot)
            // With a selection, touching edges get near-full alpha and a stroke 0.5 wider, and the
            // others keep a quarter of their alpha. In the strength 0.5 example that is alpha 0.9
            // at width 2.9, against 0.15 at width 2.4.
            if (selectedSlot >= 0) {
                if (touchesSelection) {
                    alpha = (if (edge.tree) 0.95f else 0.9f) * opacityScale
                    width += 0.5f
                } else {
                    alpha *= 0.25f
                }
            }

            // edge.from and edge.to are indices into data.nodes, so they must be in range.
            val from = nodes[edge.from]
            val to = nodes[edge.to]
            val color = if (edge.tree) Color(0xFFA99BFF) else Color.White
            val p1 = computeStarOffset(pulse, viewport, from.x, from.y)
            val p2 = computeStarOffset(pulse, viewport, to.x, to.y)
            // Ореол под линией.
            scope.drawLine(
                color = color.copy(alpha = alpha * 0.3f),
                start = p1, end = p2,
                strokeWidth = (width * 3f) * pulse.zoom.floatValue,
                cap = StrokeCap.Round,
            )
            // Drawn after the halo, so the thin core line sits on top of the faint stroke that is
            // three times wider.
            scope.drawLine(
                color = color.copy(alpha = alpha),
                start = p1, end = p2,
                strokeWidth = width * pulse.zoom.floatValue,
                cap = StrokeCap.Round,
            )
        }

        // Подписи групп над своими центрами.
        for ((idx, name) in data.groupNames.withIndex()) {
            // With a group selected, only that group's label is drawn.
            if (selectedIndex >= 0 && idx != selectedIndex) continue
            // anchors is indexed in step with groupNames, so it needs at least as many entries.
            val anchor = data.anchors[idx]
            val pos = computeStarOffset(pulse, viewport, anchor.x, anchor.y)
            val layout = textMeasurer.measure(name, labelStyle)
            // The label is centred horizontally on its anchor and lifted by 52 px times zoom plus
            // 14 px, so it keeps clear of the anchor point.
            scope.drawText(
                layout,
                topLeft = Offset(
                    pos.x - layout.size.width / 2f,
                    pos.y - 52f * pulse.zoom.floatValue - 14f,
                ),
            )
        }

        // Сами звёзды.
        for (node in nodes) {
            // Stars outside the group drop to 12% opacity, slightly more than the 10% used for
            // edges.
            val inScope = selectedIndex < 0 || node.groupIndex == selectedIndex
            val opacityScale = if (inScope) 1f else 0.12f
            val selectedHere = selectedNode.value === node
            // The selected star grows by 30% of highlightScale, so at highlightScale 1 it is 1.3
            // times its radius.
            val spriteRadius = pulse.zoom.floatValue * node.radius *
                (if (selectedHere) 1f + 0.3f * highlightScale.value else 1f)
            val pos = computeStarOffset(pulse, viewport, node.x, node.y)

            // Alpha rises with weight but is clamped to the range 0.5 to 1 before the group
            // factor, so weight 0 gives 0.5 and weight 1 gives 0.61.
            val coreAlpha = (0.45f + 0.16f * node.weight).coerceIn(0.5f, 1f) * opacityScale
            // The drawn core radius ends up equal to coreScale, so weight 0.5 gives 1.55 times
            // spriteRadius.
            val coreScale = (0.35f + node.weight * 2.4f) * spriteRadius
            // Ядро звезды рисуется кругом радиуса 24 и масштабируется до нужного размера.
            scope.withTransform({
                translate(pos.x, pos.y)
                // Scaling about the translated origin keeps the circle centred on pos while its
                // radius of 24 becomes coreScale.
                scale(coreScale / 24f, coreScale / 24f, Offset.Zero)
            }) {
                // Nodes whose id is a multiple of 3 take evenBrush, and all others take oddBrush.
                drawCircle(
                    brush = if (node.id % 3L == 0L) evenBrush else oddBrush,
                    radius = 24f,
                    center = Offset.Zero,
                    alpha = coreAlpha,
                )
            }

            // Метки различных состояний: пин, марка-термин, листочек.
            if (node.pinned) {
                // Pinned and term rings share a radius of 1.9 times spriteRadius, so a node with
                // both flags shows them overlapping, with the term ring over the pin ring.
                scope.drawCircle(
                    color = Color.White.copy(alpha = 0.6f * opacityScale),
                    radius = spriteRadius * 1.9f,
                    center = pos,
                    style = Stroke(width = 1.2f * pulse.zoom.floatValue),
                )
            }
            if (node.isTerm) {
                scope.drawCircle(
                    color = Color(0xFFA99BFF).copy(alpha = opacityScale * 0.75f),
                    radius = spriteRadius * 1.9f,
                    center = pos,
                    style = Stroke(width = 1.1f * pulse.zoom.floatValue),
                )
            }
            if (node.hasTree) {
                // The tree marker sits at the upper right of the star, and its radius never goes
                // below 2.5 px, so it keeps a minimum size when zoomed out.
                scope.drawCircle(
                    color = Color(0xFFA99BFF).copy(alpha = opacityScale * 0.9f),
                    radius = (spriteRadius * 0.38f).coerceAtLeast(2.5f),
                    center = pos + Offset(spriteRadius * 0.9f, -spriteRadius * 0.9f),
                )
            }
        }

        // Подсветка выделенной звезды: расходящиеся кольца.
        selectedNode.value?.let { node ->
            val pos = computeStarOffset(pulse, viewport, node.x, node.y)
            // This is the same enlarged radius as the selected star's spriteRadius, so the rings
            // hug the drawn star whatever its group scope.
            val radius = node.radius * (1f + 0.3f * highlightScale.value) * pulse.zoom.floatValue
            // The inner ring at 4 zoom-scaled px and the fainter outer ring at 9 px are drawn
            // last, on top of every star.
            scope.drawCircle(
                color = Color.White.copy(alpha = 0.9f),
                radius = radius + 4f * pulse.zoom.floatValue,
                center = pos,
                style = Stroke(width = 1.4f * pulse.zoom.floatValue),
            )
            scope.drawCircle(
                color = Color.White.copy(alpha = 0.45f),
                radius = radius + 9f * pulse.zoom.floatValue,
                center = pos,
                style = Stroke(width = 1.0f * pulse.zoom.floatValue),
            )
        }
    }
}
