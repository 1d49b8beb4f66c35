/*
 * Renders the offline meeting-minutes bottom sheet from several Compose State values and a view
 * model. The current GenerationState is read once and branched on twice: first for the middle
 * status or stream area, then for the bottom action row, so both always agree on the phase. User
 * actions go back as OfflineMinutesIntent values through viewModel.dispatch. The exceptions are
 * the file picker, which runs through the passed ActivityResultLauncher, and the plain close
 * buttons, which call onDismiss. Provenance warnings are collected here from the view model and
 * passed on only with finished minutes.
 */
package app.ui.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.ui.progress.GlassCard
import app.ui.progress.caption

import androidx.activity.result.ActivityResultLauncher

/**
 * 离线会议纪要 BottomSheet 内容。
 *
 * 三段：
 *  1. 头部：标题 + 提示标签 + 说明 + 严谨模式 Switch
 *  2. 流式纪要区：按 [GenerationState] 切换 检查 / 缺包 / 下载 / 导入 / 加载 / 生成 / 完成 / 错误
 *  3. 底部操作：生成中＝停止；完成＝操作条 [下载TXT | 重新生成 | 关闭]
 *
 * [sizeBytes] → "下载TXT" 按钮内容，非空时按钮禁用。[partialText]/[notes] → 流式区内容。
 */
@Composable
internal fun OfflineMinutesSheetContent(
    state: State<GenerationState>,
    partialText: State<String>,
    notes: State<List<String>>,
    strictMode: State<Boolean>,
    sizeBytes: State<Long?>,
    viewModel: OfflineMinutesViewModel,
    actions: ActivityResultLauncher<Array<String>>,
    onDismiss: () -> Unit,
) {
    // Copying the state into a local val lets the when branches below smart-cast it, for example
    // to read s.progress or s.stats. It also keeps both when blocks on the same value during one
    // composition.
    val s = state.value
    // collectAsState subscribes to the view model's flow, so a new warnings list recomposes this
    // content. The value is only read in the DoneState branch.
    val violations = viewModel.provenanceWarnings.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 24.dp),
    ) {
        // ── 头部 ─────────────────────────────────────────
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("离线会议纪要", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            caption("端侧 AI 离线生成，仅供参考")
        }
        Text(
            "全程在本机运行，不消耗额度、不上传任何内容",
            modifier = Modifier.padding(top = 2.dp),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("严谨模式", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
                Text(
                    "降低随机性，纪要更保守更忠实，措辞会稍显模板化",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The switch only reflects strictMode and sends the toggle intent. The checked value
            // changes only when the caller's strictMode state is updated.
            Switch(
                checked = strictMode.value,
                onCheckedChange = { viewModel.dispatch(OfflineMinutesIntent.ToggleStrictMode(it)) },
            )
        }

        Spacer(Modifier.height(12.dp))

        // ── 流式区（按 phase 分支）──────────────────────
        when (s) {
            GenerationState.GenerationIdle -> StatusBlock("正在检查模型与内存…", null)
            is NeedImportState -> NeedImportBlock(
                s,
                { viewModel.dispatch(OfflineMinutesIntent.InstallDrag) },
                { actions.launch(arrayOf("*/*")) },
                { viewModel.dispatch(OfflineMinutesIntent.InstallPickDir) },
                { viewModel.dispatch(OfflineMinutesIntent.CancelSetup) },
            )
            is DownloadingState -> {
                Column {
                    StatusBlock("正在下载离线纪要模型（约 1.1GB）…", s.progress)
                    Spacer(Modifier.height(12.dp))
                    // While downloading, the cancel button dispatches CancelImport rather than
                    // Cancel.
                    OutlinedButton(onClick = { viewModel.dispatch(OfflineMinutesIntent.CancelImport) }, modifier = Modifier.fillMaxWidth()) { Text("下载中…") }
                }
            }
            is ImportingState -> StatusBlock("正在导入模型到私有目录（仅首次）…", s.progress)
            GenerationState.GenerationLoading -> StatusBlock("正在加载模型（约 1GB）…", null)
            // In this phase the text is shown as live only once some non-blank partial output
            // exists. The matching stop button is added by the bottom when block.
            GenerationState.GenerationDone -> {
                StreamBlock(
                    text = partialText.value,
                    caption = "正在生成，可随时取消…",
                    isLive = partialText.value.isNotBlank(),
                )
            }
            is DoneState -> {
                Column {
                    // The notes header card is skipped entirely for an empty list, so no blank
                    // card appears.
                    if (notes.value.isNotEmpty()) {
                        GlassCard(Modifier.fillMaxWidth().padding(bottom = 8.dp)) { minutesHeader(notes) }
                    }
                    // The caption is null when stats is null. prefillMs is divided by 1000f to
                    // give seconds, so 2500 ms shows as 2.5. The speed part is appended only when
                    // tokensPerSecond is above zero and uses one decimal, so 12.34 shows as 12.3.
                    StreamBlock(
                        text = partialText.value,
                        caption = s.stats?.let { "生成 ${it.generatedTokens} tokens · 首 token ${it.prefillMs / 1000f} 秒" +
                            if (it.tokensPerSecond > 0f) " · ${"%.1f".format(it.tokensPerSecond)} tokens/s" else "" },
                        violations = violations.value,
                        isLive = false,
                    )
                }
            }
            is ErrorState, is GenerationFailed -> {
                Column {
                    // An ErrorState is wrapped into a GenerationFailed carrying its message. This
                    // lets one label call handle both error types.
                    GlassCard(Modifier.fillMaxWidth(), content = OfflineMinutesLabel(if (s is ErrorState) GenerationFailed(s.message) else s as GenerationFailed))
                    Spacer(Modifier.height(12.dp))
                    Row {
                        OutlinedButton(onClick = { viewModel.dispatch(OfflineMinutesIntent.Retry) }) { Text("重试") }
                        Spacer(Modifier.width(8.dp))
                        // Reset is dispatched before onDismiss, so the view model is reset as the
                        // sheet closes.
                        TextButton(onClick = {
                            viewModel.dispatch(OfflineMinutesIntent.Reset)
                            onDismiss()
                        }) { Text("关闭") }
                    }
                }
            }
        }

        // ── 底部操作条（按 phase）────────────────────────
        when (s) {
            // This branch adds the bottom button for the same phase whose streaming block is
            // rendered above.
            GenerationState.GenerationDone -> {
                Spacer(Modifier.height(12.dp))
                OutlinedButton(onClick = { viewModel.dispatch(OfflineMinutesIntent.Cancel) }, modifier = Modifier.fillMaxWidth()) { Text("停止") }
            }
            is DoneState -> {
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The download button takes the remaining row width through weight(1f). The
                    // regenerate and close buttons keep their natural widths.
                    Button(
                        onClick = { viewModel.dispatch(OfflineMinutesIntent.Download) },
                        enabled = sizeBytes.value == null,
                        modifier = Modifier.weight(1f),
                    ) { DownloadButtonContent(sizeBytes = sizeBytes) }
                    OutlinedButton(onClick = { viewModel.dispatch(OfflineMinutesIntent.Regenerate) }) { Text("重新生成") }
                    // Unlike the close button in the error branch, this one only calls onDismiss
                    // and dispatches no Reset.
                    TextButton(onClick = onDismiss) { Text("关闭") }
                }
            }
            else -> { /* 其余状态无独立底部按钮 */ }
        }
    }
}
