/*
 * Wraps the pager in a Scaffold with a transparent container, so whatever is behind it shows
 * through. It passes the Scaffold's content padding to a GuidePagerContent built from the same
 * pagerState, onFinish and coroutineScope.
 */
package app.onboarding

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/** 引导页脚手架内容，挂载顶层轮播容器。 */
internal class GuideScaffoldContent(
    private val pagerState: PagerState,
    private val onFinish: () -> Unit,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke(
        scope: BoxScope
    ) {
        Scaffold(
            containerColor = Color.Transparent,
        ) { padding ->
            GuidePagerContent(pagerState, onFinish, coroutineScope)(padding)
        }
    }
}
