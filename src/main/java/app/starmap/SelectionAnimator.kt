/*
 * Moves the shared view to a group's anchor at zoom 1.7, or back to home and the initial zoom when
 * the group name is not found, by animating offset and zoom in parallel over 600 ms.
 */
package app.starmap

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Плавно переводит обзор к центру выбранной группы или, если группа
 * не найдена, к исходной точке.
 */
internal suspend fun CoroutineScope.animateSelection(
    graph: StarGraph,
    group: String,
    animOffset: Animatable<Offset, AnimationVector2D>,
    pulse: CanvasViewState,
    animZoom: Animatable<Float, AnimationVector1D>,
    userPanned: MutableState<Boolean>,
    home: MutableState<Offset>,
    initialZoom: MutableFloatState
) {
    // Nothing animates unless userPanned is set.
    if (!userPanned.value) return

    val groupIndex = graph.groupNames.indexOf(group)
    val targetOffset = if (groupIndex >= 0) {
        val anchor = graph.anchors[groupIndex]
        // An anchor at (200, -50) gives a target offset of (-200, 50).
        Offset(-anchor.x, -anchor.y)            // та точка мира — под центр экрана
    } else {
        home.value
    }
    val targetZoom = if (groupIndex >= 0) {
        1.7f
    } else {
        initialZoom.floatValue
    }

    // Snapping first makes both animations start from the current view rather than from stale
    // animatable values.
    animOffset.snapTo(pulse.offset)
    animZoom.snapTo(pulse.zoom.floatValue)
    // Both run as children of the receiver scope, so the function returns after the snaps while
    // each frame keeps writing into pulse.
    launch { animOffset.animateTo(targetOffset, tween(600)) { pulse.offset = value } }
    launch { animZoom.animateTo(targetZoom, tween(600)) { pulse.zoom.floatValue = value } }
}
