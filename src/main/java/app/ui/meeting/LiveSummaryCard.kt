/*
 * Draws a collapsible live-summary card. Its header row flips the caller-owned expandedState on
 * every click, and its body is shown with animation only while that state is true. The header
 * shows a title, a mode label chosen by offline, an optional progress bar when showProgress is
 * set, and an arrow reflecting the current state. The body is LiveSummaryContent, but several
 * arguments are passed under different names, so check the mapping before renaming anything.
 */
package app.ui.meeting

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speech.DownloadState
import app.ui.progress.BrandProgressBar

@Composable
fun LiveSummaryCard(
    expandedState: MutableState<Boolean>,
    offline: Boolean,
    showProgress: Boolean,
    summary: DownloadState,
    onDetailClick: () -> Unit,
    summaryText: String,
    scrollState: ScrollState,
    label: String,
    onCollapse: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The row reads and writes the hoisted state directly, so the caller sees the
                    // toggle and can also set it from outside.
                    expandedState.value = !expandedState.value
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "实时要点摘要",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                )
                // offline chooses between the two mode labels; the same flag later becomes
                // LiveSummaryContent's showLive.
                Text(
                    if (offline) "离线" else "云端",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(start = 6.dp)
                )
                if (showProgress) {
                    // The bar gets progress = null rather than a fraction, with a fixed 40 dp
                    // width and 3 dp height.
                    BrandProgressBar(
                        progress = null,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .width(40.dp),
                        height = 3.dp
                    )
                }
            }
            Icon(
                if (expandedState.value) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = if (expandedState.value) "收起摘要" else "展开摘要",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        AnimatedVisibility(visible = expandedState.value) {
            // The parameter mapping is not one-to-one by name: onDetailClick goes to onRetry,
            // summaryText goes to notice, label goes to summaryText, and onCollapse goes to
            // onCancel.
            LiveSummaryContent(
                showLive = offline,
                downloadState = summary,
                onRetry = onDetailClick,
                notice = summaryText,
                scrollState = scrollState,
                summaryText = label,
                onCancel = onCollapse,
            )(this)
        }
    }
}
