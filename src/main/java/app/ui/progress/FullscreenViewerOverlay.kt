/*
 * Draws a full-screen layer that shows caller-supplied content inset from the system bars, plus a
 * white close icon button pinned to the top end that calls onClose. The class is itself a
 * two-argument function. invoke builds a composable body and runs it by casting it to Function2,
 * then calling it with the received Composer and changed value, so it has to be called from inside
 * an active composition.
 */
package app.ui.progress

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** 全屏内容叠加层 */
class FullscreenViewerOverlay(
    val onClose: () -> Unit,
    content: ComposableLambda,
) : (Any?, Any?) -> Any? {
    /**
     * Content is stored as a plain (Composer, Int) function so it can be called directly inside
     * the padded box below.
     */
    val content: (Composer, Int) -> Any? = content

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val body: @Composable () -> Unit = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // 内容区
                Box(
                    modifier = Modifier.fillMaxSize()
                        .statusBarsPadding()
                        .navigationBarsPadding()
                        .padding(start = 20.dp, top = 52.dp, end = 20.dp, bottom = 20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Content runs with the Composer given to invoke and a changed value of 0. The
                    // 52 dp top padding, added after the status bar inset, leaves room for the
                    // close button floating above it.
                    content(composer as Composer, 0)
                }
                // 关闭按钮 — 浮在状态栏下方
                IconButton(
                    onClick = onClose,
                    modifier = Modifier.align(Alignment.TopEnd)
                        .statusBarsPadding(),
                    content = closeIcon
                )
            }
        }
        // 可组合 lambda 编译后即 Function2<Composer, Int, Unit>，以传入的 Composer 直接调用
        @Suppress("UNCHECKED_CAST")
        val composable = body as Function2<Composer, Int, Unit>
        // changed must be a Number and composer must be a Composer, otherwise these casts throw
        // ClassCastException before anything is drawn.
        composable(composer as Composer, (changed as Number).toInt())
        return Unit
    }
}

/**
 * Defined once at top level so every overlay passes the same icon lambda to IconButton.
 */
private val closeIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = "关闭", tint = Color.White) }
