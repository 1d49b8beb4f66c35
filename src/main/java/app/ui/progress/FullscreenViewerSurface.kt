/*
 * Wraps a FullscreenViewerOverlay in a full-size Surface filled with the theme's background color,
 * so the overlay's content and close button sit on that backdrop. As in the overlay, invoke casts
 * its composable body to Function2 and calls it with the received Composer and changed value.
 */
package app.ui.progress

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/**
 * 全屏内容查看覆盖层。
 * @param onClose 关闭回调
 * @param content 子内容 composable
 */
class FullscreenViewerSurface(
    val onClose: () -> Unit,
    content: ComposableLambda,
) : (Any?, Any?) -> Any? {
    val content: (Composer, Int) -> Any? = content

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
            ) {
                // The overlay is rebuilt on each composition of the Surface and invoked with
                // currentComposer and 0. onClose and content are passed through unchanged.
                FullscreenViewerOverlay(onClose, content as ComposableLambda)(currentComposer, 0)
            }
        }
        // 可组合 lambda 编译后即 Function2<Composer, Int, Unit>，以传入的 Composer 直接调用
        @Suppress("UNCHECKED_CAST")
        val composable = body as Function2<Composer, Int, Unit>
        composable(composer as Composer, (changed as Number).toInt())
        return Unit
    }
}
