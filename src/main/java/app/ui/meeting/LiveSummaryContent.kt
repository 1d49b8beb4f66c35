/*
 * Renders the live-summary area as a composable function object, picking one branch from its
 * constructor values. While live, an undownloaded model takes precedence over a notice, and a
 * notice takes precedence over the scrolling running summary. When not live, the final summary is
 * shown with a crossfade. All inputs are fixed per instance, so any change reaches the screen only
 * through a new instance built with new values.
 */
package app.ui.meeting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.theme.MotionTokens
import app.ui.progress.BrandProgressBar
import app.ui.progress.HorizontalRule
import app.ui.progress.SwitchedComposeLambda

/** 实时总结内容区 */
internal class LiveSummaryContent(
    private val showLive: Boolean,
    private val downloadState: DownloadState,
    private val onRetry: () -> Unit,
    private val notice: String?,
    private val scrollState: ScrollState,
    private val summaryText: String,
    private val onCancel: () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Because the class implements the composable function type, an instance can be passed
     * directly wherever content taking an AnimatedVisibilityScope is expected.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column(Modifier
            .fillMaxWidth()
            .padding(top = 6.dp), Arrangement.Top, Alignment.Start) {
            // The download prompt only appears while live. When showLive is false, the final
            // summary is shown whatever the download status is.
            if (showLive && downloadState.status != DownloadStatus.DOWNLOADED) {
                Text(
                    text = "离线纪要模型未下载（约 1.1GB），下载后录音中即可离线生成要点，不耗额度、断网可用。",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Only DOWNLOADING shows progress. Every other status that is not DOWNLOADED falls
                // through to the retry path, and FAILED also shows an error line there.
                when (downloadState.status) {
                    DownloadStatus.DOWNLOADING -> {
                        BrandProgressBar(
                            progress = (downloadState.progress),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                        )
                        Row(
                            Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically,
                        ) {
                            // The progress value is multiplied by 100 and truncated toward zero,
                            // so 0.375 gives 37.5, which toInt turns into 37%.
                            Text(
                                text = "下载中 ${(downloadState.progress * 100).toInt()}%",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                            // Cancelling only calls onCancel. The bar and the percentage change
                            // only when a new downloadState arrives.
                            TextButton(onClick = onCancel) { Text("取消") }
                        }
                    }
                    else -> {
                        // If a failure carries no error message, a fixed default message is shown
                        // instead.
                        if (downloadState.status == DownloadStatus.FAILED) {
                            Text(
                                text = downloadState.error ?: "模型下载失败",
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(top = 4.dp),
                            )
                        }
                        // The retry button's label is produced from the current downloadState, so
                        // it is rebuilt whenever that state changes.
                        TextButton(onClick = onRetry) { SwitchedComposeLambda(2, null, downloadState, null)() }
                    }
                }
            } else if (showLive && notice != null) {
                Text(
                    text = notice,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else if (showLive) {
                // The running summary is capped at 140dp and scrolls past that height. It uses the
                // same ScrollState that is passed to the final summary view.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(max = 140.dp)
                        .verticalScroll(scrollState), Arrangement.Top, Alignment.Start,
                ) {
                    // A summary that is empty or only whitespace is replaced by a placeholder
                    // line.
                    Text(
                        text = if (summaryText.isBlank()) "离线纪要将在转写几段后生成…" else summaryText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            } else {
                // Keyed on summaryText, so each new text fades in over the previous one instead of
                // replacing it instantly.
                Crossfade(
                    targetState = summaryText,
                    animationSpec = MotionTokens.standardTween(),
                    label = "summaryFade",
                    content = { text -> SummaryTextContent(text, scrollState) },
                )
            }
            // Drawn after whichever branch was chosen, so the divider is always present.
            HorizontalRule(Modifier.padding(top = 6.dp))
        }
    }
}
