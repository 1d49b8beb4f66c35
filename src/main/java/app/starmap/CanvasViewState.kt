package app.starmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

/**
 * 画布视口状态容器：平移偏移 [offset] 与缩放 [zoom]。
 */
class CanvasViewState {
    /**
     * Both values are Compose state, so readers recompose when the view pans or zooms.
     */
    val offsetState = mutableStateOf(Offset.Zero)
    var offset: Offset
        get() = offsetState.value
        set(value) { offsetState.value = value }
    val zoom = mutableFloatStateOf(1f)

    /** One frame of gesture panning: the hand's pan velocity moves the view (UiLambda.applyPanVelocity). */
    fun onFrame(frameTimeNanos: Long, velocity: MutableState<Offset>) {
        offset += velocity.value
    }

    /** 当前平移偏移 */
    val currentOffset: Offset
        get() = offsetState.value
}

/** The viewport under the name the tap handler uses; its zoom is read as scale. */
typealias ViewportState = CanvasViewState

val CanvasViewState.scale get() = zoom
