/*
 * Renders the report area by switching on the current ReportState: a centered progress card for
 * AnalysisState, a scrollable, zoomable card for Success, the message with a retry button for
 * Error, and a start prompt for IdleState. The retry and generate buttons call viewModel.generate
 * directly. The login and configure prompts instead hand control back to the caller through
 * onGenerate and onConfigure. Because uiState, hasApiKey and usesOfficialService are read as State
 * values inside composition, a change to any of them recomposes this content.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.BusyProgressCard
import app.ui.progress.GlassCard
import app.ui.progress.HorizontalRule
import app.ui.progress.rememberContentZoom

/** 周报生成区：加载中、成功（可滚动卡片）、失败重试、未登录且无 Key / 未配置的引导CTA。 */
@Composable
fun WeeklyReportContent(padding: PaddingValues, uiState: State<ReportState>, viewModel: WeeklyReportViewModel, onGenerate: () -> Unit, onConfigure: () -> Unit, hasApiKey: State<Boolean>, usesOfficialService: State<Boolean>) {
    // The Scaffold's inner padding is applied first, then a further 16 dp inset on every side.
    Box(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
        // Binding the value to state lets each branch smart-cast it and read its own field (text
        // or message).
        when (val state = uiState.value) {
            is AnalysisState -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { BusyProgressCard("正在汇总最近 7 天的笔记…") }
            is Success -> {
                Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                    // cz.modifier is handed only to the text block, so zoom affects the report
                    // text while the surrounding Column handles vertical scrolling.
                    val cz = rememberContentZoom()
                    GlassCard(modifier = Modifier.fillMaxWidth(), content = { HazeTextBlock(text = state.text, zoom = cz.modifier) })
                    HorizontalRule(modifier = Modifier.padding(top = 8.dp))
                }
            }
            is Error -> {
                // Modifier.align is available because this Column is a direct child of the Box
                // scope, which centers the error block.
                Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = state.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    // Retry goes straight to the view model, not through onGenerate, so it never
                    // triggers the login or configuration path.
                    Button(onClick = viewModel::generate, modifier = Modifier.padding(top = 12.dp), content = { AiUiState.retryLabel() })
                }
            }
            is IdleState -> {
                Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Without an API key, the prompt and its callback depend on usesOfficialService;
                    // with a key the view model generates directly.
                    if (!hasApiKey.value) {
                        if (usesOfficialService.value) {
                            Text("登录后免费生成 AI 周报。")
                            Button(onClick = onGenerate, modifier = Modifier.padding(top = 12.dp), content = { AiUiState.loginGenerateLabel() })
                        } else {
                            Text("尚未配置 API Key，无法生成周报。")
                            Button(onClick = onConfigure, modifier = Modifier.padding(top = 12.dp), content = { AiUiState.configureLabel() })
                        }
                    } else {
                        Button(onClick = viewModel::generate, content = { AiUiState.generateLabel() })
                    }
                }
            }
        }
    }
}
