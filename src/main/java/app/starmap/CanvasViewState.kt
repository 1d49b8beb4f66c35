package app.starmap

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
    val offset = mutableStateOf(Offset.Zero)
    val zoom = mutableFloatStateOf(1f)

    /** 当前平移偏移 */
    val currentOffset: Offset
        get() = offset.value
}
