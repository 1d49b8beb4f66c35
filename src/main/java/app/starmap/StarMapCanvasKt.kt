package app.starmap

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.GlassTokens
import app.ui.progress.GlassCard
import app.ui.progress.GlassPopupMenu
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

val starSpacings = listOf(246f, 224f, 262f, 196f, 318f, 236f, 210f, 288f, 180f, 268f, 340f, 204f)

val backgroundColor = Color(0xFF05070D)

@Composable
fun StarMapCanvas(
    graph: StarGraph,
    selectedGroupName: String?,
    onOpenNote: (StarNode) -> Unit,
    onOpenCard: (StarNode) -> Unit,
    modifier: Modifier = Modifier,
    camera: CanvasViewState = rememberStarMapCamera(),
    topContentPaddingDp: Float = 0f
) {
    var selectedNode by remember { mutableStateOf<StarNode?>(null) }
    var canvasSize by remember { mutableStateOf(IntSize.Zero) }
    val coroutineScope = rememberCoroutineScope()
    val offsetAnimatable = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    val selectionBounce = remember { Animatable(1f) }
    val topPaddingPx = with(LocalDensity.current) { topContentPaddingDp.dp.toPx() }
    var hasInitializedCamera by remember { mutableStateOf(false) }
        var targetOffset by remember { mutableStateOf(Offset.Zero) }
    var targetZoom by remember { mutableFloatStateOf(1f) }

    // Maps graph coordinates to canvas pixels around the canvas center.
    fun computeStarOffset(x: Float, y: Float): Offset {
        val zoom = camera.zoom.floatValue
        return Offset(
            canvasSize.width / 2f + zoom * (camera.offset.x + x),
            canvasSize.height / 2f + zoom * (camera.offset.y + y)
        )
    }

    LaunchedEffect(graph, canvasSize) {
        // Waits for the first layout. It also guards minOf and maxOf, which throw on an empty node
        // list.
        if (canvasSize == IntSize.Zero || graph.nodes.isEmpty()) return@LaunchedEffect
        val minX = graph.nodes.minOf { it.x }
        val maxX = graph.nodes.maxOf { it.x }
        val minY = graph.nodes.minOf { it.y }
        val maxY = graph.nodes.maxOf { it.y }
        val usableHeight = canvasSize.height - topPaddingPx
        // Adding 1 to each span keeps the divisor nonzero when all nodes share an x or y. Example:
        // width 1080 over an x span of 539 gives 1080 / 540 = zoom 2.
        val fitZoom = minOf(canvasSize.width / (maxX - minX + 1f), usableHeight / (maxY - minY + 1f))
        // Screen position is center + zoom * (offset + x), so adding p / 2 / zoom to the y offset
        // moves content down p / 2 pixels, centering it in the area below the top padding.
        // Example: padding 100 px at zoom 2 adds 25 units, which is 50 px.
        targetOffset = Offset(-(minX + maxX) / 2f, -(minY + maxY) / 2f + topPaddingPx / 2f / fitZoom)
        targetZoom = fitZoom
        // Only the first fit moves the camera directly. Later refits from a resize or a new graph
        // update only the targets, so the user's pan and zoom are kept.
        if (!hasInitializedCamera) {
            camera.offset = targetOffset
            camera.zoom.floatValue = targetZoom
            hasInitializedCamera = true
        }
    }

    LaunchedEffect(selectedGroupName, graph) {
        // Before the first fit, animating would start from an unfitted camera.
        if (!hasInitializedCamera) return@LaunchedEffect
        val focusIndex = graph.groups.indexOf(selectedGroupName)
        val members = if (focusIndex < 0) emptyList() else graph.nodes.filter { it.groupIndex == focusIndex }
        // A null, unknown or empty group returns the camera to the fitted view.
        val destination = if (members.isEmpty()) {
            targetOffset
        } else {
            Offset(-members.map { it.x }.average().toFloat(), -members.map { it.y }.average().toFloat())
        }
        // Snapping to the live camera makes the animation start where gestures left it, not at a
        // stale value.
        offsetAnimatable.snapTo(camera.offset)
        selectionBounce.snapTo(camera.zoom.floatValue)
        // Both animations write to the camera every frame, so drawing and hit testing follow them.
        launch { offsetAnimatable.animateTo(destination) { camera.offset = value } }
        launch { selectionBounce.animateTo(targetZoom) { camera.zoom.floatValue = value } }
    }

    val selectedProgress by animateFloatAsState(
        targetValue = if (selectedNode != null) 1f else 0f,
        animationSpec = spring(
            dampingRatio = 0.7f,
            stiffness = 1500f
        ),
        label = "selProgress"
    )

    val groupIndex = graph.groups.indexOf(selectedGroupName)
    val labelMeasurer = rememberTextMeasurer()
    val labelStyle = TextStyle(color = Color(0xBFFFFFFF), fontSize = 12.sp, fontWeight = FontWeight.Normal)

    val coolGlow = remember {
        Brush.radialGradient(
            0f to Color.White,
            0.16f to Color.White.copy(alpha = 0.95f),
            0.42f to Color(0xFFCFE0FF).copy(alpha = 0.45f),
            1f to Color.Transparent,
            center = Offset.Zero,
            radius = 24f
        )
    }
    val warmGlow = remember {
        Brush.radialGradient(
            0f to Color.White,
            0.16f to Color(0xFFFFF6E8).copy(alpha = 0.95f),
            0.42f to Color(0xFFFFE9C4).copy(alpha = 0.45f),
            1f to Color.Transparent,
            center = Offset.Zero,
            radius = 24f
        )
    }

    Box(modifier = modifier) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .onSizeChanged { canvasSize = it }
                .pointerInput(Unit) {
                    detectTransformGestures { _, pan, zoom, _ ->
                        // Manual gestures take over from any running camera animation.
                        coroutineScope.launch {
                            offsetAnimatable.stop()
                            selectionBounce.stop()
                        }
                        val newZoom = camera.zoom.floatValue * zoom
                        camera.zoom.floatValue = newZoom
                        // The pan is in screen pixels, so dividing by the new zoom converts it to
                        // graph units. Example: 40 px at zoom 2 moves the offset 20 units.
                        camera.offset += pan / newZoom
                    }
                }
                .pointerInput(graph) {
                    detectTapGestures { tap ->
                        val hitRadius = 24f * camera.zoom.floatValue
                        selectedNode = graph.nodes.firstOrNull {
                            (computeStarOffset(it.x, it.y) - tap).getDistance() <= hitRadius
                        }
                    }
                }
        ) {
            val zoom = camera.zoom.floatValue
            graph.nodes.forEach { node ->
                val center = computeStarOffset(node.x, node.y)
                val isSelected = node == selectedNode
                val highlighted = isSelected || node.groupIndex == groupIndex
                // As selectedProgress springs from 0 to 1, the selected glow grows to twice its
                // size.
                val glowScale = if (isSelected) zoom * (1f + selectedProgress) else zoom
                translate(center.x, center.y) {
                    // The pivot is the origin because translate has already moved it to the star
                    // center.
                    scale(glowScale, pivot = Offset.Zero) {
                        drawCircle(
                            brush = if (highlighted) warmGlow else coolGlow,
                            radius = 24f,
                            center = Offset.Zero
                        )
                    }
                }
                if (highlighted) {
                    // The label's top-left corner sits on the star center, so the text extends
                    // right and down from it.
                    drawText(labelMeasurer, node.preview, topLeft = center, style = labelStyle)
                }
            }
        }

        // Popup Menu Overlay
        selectedNode?.let { node ->
            var showPopup by remember(node) { mutableStateOf(false) }

            val starPosition = computeStarOffset(node.x, node.y)

            GlassCard(
                modifier = Modifier
                    .offset { IntOffset(starPosition.x.roundToInt(), starPosition.y.roundToInt()) }
                    .widthIn(max = 220.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable {
                        if (node.isCard) onOpenCard(node) else onOpenNote(node)
                        // Clearing the selection removes this card after the node is opened.
                        selectedNode = null
                    },
                shape = RoundedCornerShape(12.dp),
                tokens = GlassTokens.PanelStrong
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = node.preview,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    TextButton(onClick = { showPopup = true }) {
                        Text("⋯", color = Color.White)
                    }
                }
            }

            GlassPopupMenu(showPopup, { showPopup = false }) {
                Text(
                    text = node.preview,
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(12.dp)
                )
            }
        }
    }
}

@Composable
fun rememberStarMapCamera(): CanvasViewState {
    return remember { CanvasViewState() }
}
