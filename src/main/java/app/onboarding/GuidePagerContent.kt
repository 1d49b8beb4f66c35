/*
 * Draws the onboarding pager as one Box: a full-size HorizontalPager showing a PagerPageContent
 * for each page, with a floating skip button, a row of progress dots and a bottom button drawn
 * over it. Which controls appear depends only on how pagerState.currentPage compares with the last
 * index of features. The skip button and the final button both call onFinish. The next button
 * launches scrollToNextPage in the supplied coroutineScope, so the scroll animation runs outside
 * composition.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 引导页主体内容：轮播、进度点、跳过按钮与底部按钮。 */
internal class GuidePagerContent(
    private val pagerState: PagerState,
    private val onFinish: () -> Unit,
    private val coroutineScope: CoroutineScope
) {
    /**
     * The padding comes from the enclosing Scaffold and insets the whole Box, so the pager and all
     * the controls stay inside the area the Scaffold reserves.
     */
    @Composable
    operator fun invoke(
        padding: PaddingValues
    ) {
        // Children are drawn in order, so the pager is drawn first and the skip button and bottom
        // controls are drawn on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // The number of pages comes from how pagerState was created, while the dots and the
            // last-page checks use features.size. The two must agree, or the dots and buttons will
            // not match the page being shown.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                PagerPageContent(this, page)
            }

            // 顶部跳过按钮，仅在非最后一页悬浮可见
            if (pagerState.currentPage < (features.size - 1)) {
                // With four features, pages 0 to 2 show this button and page 3 hides it, because
                // the check is currentPage < 3.
                TextButton(
                    onClick = onFinish,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                    content = { Text("跳过") }
                )
            }

            // 底部页面控制与进度指示器
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 48.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 进度指示器点
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // 生成轮播底部点
                    features.indices.forEach { index ->
                        val isSelected = index == pagerState.currentPage
                        // 未选中时使用 outlineVariant 颜色
                        val dotColor =
                            if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
                        // Each dot is an 8 dp circle, and only the dot at currentPage gets the
                        // primary colour. With currentPage 1, the second dot is highlighted.
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(color = dotColor, shape = CircleShape)
                        )
                    }
                }

                // 完成或下一页按钮
                if (pagerState.currentPage == (features.size - 1)) {
                    // This button appears only on the last page, in place of the next button. It
                    // ends onboarding through the same onFinish callback as skip.
                    Button(
                        onClick = onFinish,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp)
                            .padding(top = 24.dp),
                        content = { Text("开始使用") }
                    )
                } else {
                    // The click lambda is remembered with coroutineScope and pagerState as keys,
                    // so the same instance is reused across recompositions until either of them
                    // changes.
                    val onNext = remember<() -> Unit>(coroutineScope, pagerState) {
                        {
                            // Each click starts a new coroutine that targets currentPage + 1. This
                            // branch exists only while currentPage is below the last index, so the
                            // target stays within features.
                            coroutineScope.launch { scrollToNextPage(pagerState) }
                        }
                    }
                    TextButton(
                        onClick = onNext,
                        modifier = Modifier.padding(top = 24.dp),
                        content = { Text("下一步") }
                    )
                }
            }
        }
    }
}
