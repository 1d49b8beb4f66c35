/*
 * Draws an animated gradient underline beneath the selected tab, springing its position and width
 * to the matching TabPosition whenever the selection changes.
 */
package app.ui.edit

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AuroraBrushes
import app.theme.MotionTokens

@Composable
private fun TabIndicatorBox(
    tabs: List<String>,
    selectedTab: MutableState<String>,
    tabPositions: List<TabPosition>
) {
    val i = tabs.indexOf(selectedTab.value)
    // An unknown selection falls back to the first tab; if no position has been measured for that
    // index yet, nothing is drawn.
    val idx = if (i >= 0) i else 0
    if (idx < tabPositions.size) {
        val tabPosition = tabPositions[idx]
        val targetOffset = tabPosition.left
        // Offset and width animate separately but with the same settle spring, so the bar slides
        // and resizes together.
        val offset = animateDpAsState(
            targetValue = targetOffset,
            animationSpec = spring(MotionTokens.settleSpring.dampingRatio, MotionTokens.settleSpring.stiffness),
            label = "tabIndicatorOffset"
        )
        val targetWidth = tabPosition.width
        val width = animateDpAsState(
            targetValue = targetWidth,
            animationSpec = spring(MotionTokens.settleSpring.dampingRatio, MotionTokens.settleSpring.stiffness),
            label = "tabIndicatorWidth"
        )
        // Order matters: wrapContentSize pins the bar to the bottom-left, and offset shifts it by
        // the tab's left edge. Padding comes after width, so a 120dp tab shows a 72dp bar starting
        // 24dp inside it.
        val modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = offset.value)
            .width(width.value)
            .height(3.dp)
            .padding(horizontal = 24.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(AuroraBrushes.gradientBrush)
        Box(modifier)
    }
}
