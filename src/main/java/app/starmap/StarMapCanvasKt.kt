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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.progress.GlassCard
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.MutableState
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

val starSpacings = listOf(246f, 224f, 262f, 196f, 318f, 236f, 210f, 288f, 180f, 268f, 340f, 204f)

val backgroundColor = Color(0xFF05070D)

@Composable
fun StarMapCanvas(
    graph: StarGraph,
    selectedGroupName: String?,
    onOpenNote: (Long) -> Unit,
    onOpenCard: (Long) -> Unit,
    modifier: Modifier = Modifier,
    camera: CanvasViewState = rememberStarMapCamera(),
    topContentPaddingDp: Dp = 0.dp
) {
    val selectedNode = remember { mutableStateOf<StarNode?>(null) }
    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
    val coroutineScope = rememberCoroutineScope()
    val offsetAnimatable = remember { Animatable(Offset.Zero, Offset.VectorConverter) }
    val selectionBounce = remember { Animatable(1f) }
    val topPaddingPx = with(LocalDensity.current) { topContentPaddingDp.toPx() }
    val hasInitializedCamera = remember { mutableStateOf(false) }
        val targetOffset = remember { mutableStateOf(Offset.Zero) }
    val targetZoom = remember { mutableFloatStateOf(1f) }

    // Maps graph coordinates to canvas pixels around the canvas center.
    fun computeStarOffset(x: Float, y: Float): Offset = computeStarOffset(camera, canvasSize, x, y)

    LaunchedEffect(graph, canvasSize.value) {
        // AuroraCenterLambda: fits once. Waits for the first layout. It also guards minOf and
        // maxOf, which throw on an empty node list.
        if (hasInitializedCamera.value || readCanvasSize(canvasSize) == IntSize.Zero || graph.nodes.isEmpty()) return@LaunchedEffect
        hasInitializedCamera.value = true
        val minX = graph.nodes.minOf { it.x }
        val maxX = graph.nodes.maxOf { it.x }
        val minY = graph.nodes.minOf { it.y }
        val maxY = graph.nodes.maxOf { it.y }
        // Height left below the top padding, but never below half the canvas.
        val usableHeight = maxOf(canvasSize.value.height - topPaddingPx, 0.5f * canvasSize.value.height)
        // Span is floored at 1 so a single node never divides by zero. Nodes take 80% of the
        // width or usable height, whichever gives the smaller zoom, clamped to 0.4..3.0.
        val fitZoom = minOf(0.8f * canvasSize.value.width / maxOf(maxX - minX, 1f), 0.8f * usableHeight / maxOf(maxY - minY, 1f)).coerceIn(0.4f, 3f)
        // Center on the first pinned node, else on the heaviest one (the earliest on ties).
        val focus = graph.nodes.firstOrNull { it.pinned } ?: graph.nodes.maxBy { it.weight }
        // Screen position is center + zoom * (offset + x), so adding p / 2 / zoom to the y offset
        // moves content down p / 2 pixels, centering it in the area below the top padding.
        // Example: padding 100 px at zoom 2 adds 25 units, which is 50 px.
        camera.zoom.floatValue = fitZoom
        camera.offset = Offset(-focus.x, -focus.y + topPaddingPx / 2f / fitZoom)
        targetOffset.value = camera.offset
        // The fitted zoom is where a cleared constellation focus returns to.
        targetZoom.floatValue = fitZoom
    }

    LaunchedEffect(selectedGroupName, graph) {
        // SelectionAnimator: 600 ms to the constellation's centre at zoom 1.7, or back to the fit.
        animateSelection(graph, selectedGroupName.orEmpty(), offsetAnimatable, camera, selectionBounce, hasInitializedCamera, targetOffset, targetZoom)
    }

    val selectedProgress = animateFloatAsState(
        targetValue = if (selectedNode.value != null) 1f else 0f,
        animationSpec = spring(
            dampingRatio = 0.7f,
            stiffness = 1500f
        ),
        label = "selProgress"
    )

    val groupIndex = graph.groupNames.indexOf(selectedGroupName)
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
                .onSizeChanged { canvasSize.value = it }
                .pointerInput(Unit) {
                    detectTransformGestures { _, pan, zoom, _ ->
                        // AuroraDragCombiner: manual gestures take over from any running camera
                        // animation.
                        coroutineScope.launch {
                            offsetAnimatable.stop()
                            selectionBounce.stop()
                        }
                        // The pan is divided by the current zoom, before it changes, so screen
                        // pixels become graph units. A 100 px drag at zoom 2 moves 50.
                        camera.offset += pan / camera.zoom.floatValue
                        // Clamped to the same 0.4..3.0 range as the fit.
                        camera.zoom.floatValue = (camera.zoom.floatValue * zoom).coerceIn(0.4f, 3f)
                    }
                }
                .pointerInput(graph) {
                    detectTapGestures { tap ->
                        // ActionLambda: screen to graph coordinates, then the node nearest the tap
                        // within a 26 px radius, measured to the node's edge.
                        val x = (tap.x - readCanvasSize(canvasSize).width / 2.0f) / camera.zoom.floatValue - camera.offset.x
                        val y = (tap.y - readCanvasSize(canvasSize).height / 2.0f) / camera.zoom.floatValue - camera.offset.y
                        var threshold = 26.0f / camera.zoom.floatValue
                        var nearest: StarNode? = null
                        for (node in graph.nodes) {
                            val distance = hypot(node.x - x, node.y - y) - node.radius
                            if (distance < threshold) {
                                nearest = node
                                threshold = distance
                            }
                        }
                        selectedNode.value = nearest
                    }
                }
            // GraphCanvasDrawer: edges, group labels, stars, badges and selection rings.
            , onDraw = GraphCanvasDrawer(graph, selectedNode, groupIndex, camera, canvasSize, labelMeasurer, labelStyle, selectedProgress, warmGlow, coolGlow)
        )

        // Popup Menu Overlay
        selectedNode.value?.let { node ->
            var showPopup by remember(node) { mutableStateOf(false) }

            val starPosition = computeStarOffset(node.x, node.y)

            GlassCard(
                modifier = Modifier
                    // OffsetLambda: 110 dp left of and 120 dp above the star.
                    .offset { OffsetLambda(starPosition, 0)(this) as IntOffset }
                    .widthIn(max = 220.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable {
                        // UiActionLambda 6: a card star opens its tree, any other star (positive
                        // id) its note.
                        val cardId = node.cardId
                        if (cardId != null) onOpenCard(cardId) else if (node.id > 0L) onOpenNote(node.id)
                        // Clearing the selection removes this card after the node is opened.
                        selectedNode.value = null
                    },
                shape = RoundedCornerShape(12.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = node.title,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    TextButton(onClick = { showPopup = true }) {
                        Text("⋯", color = Color.White)
                    }
                }
            }

            DropdownMenu(showPopup, { showPopup = false }) {
                Text(
                    text = node.excerpt,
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

/** Graph coordinates to canvas pixels: canvas centre + zoom × (offset + point). */
internal fun computeStarOffset(camera: CanvasViewState, viewport: MutableState<IntSize>, x: Float, y: Float): Offset {
    val zoom = camera.zoom.floatValue
    return Offset(
        viewport.value.width / 2f + zoom * (camera.offset.x + x),
        viewport.value.height / 2f + zoom * (camera.offset.y + y)
    )
}
