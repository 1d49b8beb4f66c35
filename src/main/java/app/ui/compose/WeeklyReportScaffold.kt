/*
 * Places the weekly report top bar and content inside a transparent Scaffold, passing the same
 * uiState to both and the Scaffold's inner padding down to the content.
 */
package app.ui.compose

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/** 周报页 Scaffold：透明背景，委托给 WeeklyReportContent 渲染加载/成功/失败/引导 UI。 */
@Composable
fun WeeklyReportScaffold(onBack: () -> Unit, viewModel: WeeklyReportViewModel, uiState: State<ReportState>, loadingState: State<Boolean>, onGenerate: () -> Unit, onConfigure: () -> Unit, hasApiKey: State<Boolean>, usesOfficialService: State<Boolean>) {
    // loadingState reaches only the top bar, while hasApiKey, usesOfficialService, onGenerate and
    // onConfigure reach only the content.
    Scaffold(topBar = { WeeklyReportTopBar(onBack, viewModel, uiState, loadingState) }, containerColor = Color.Transparent, content = { padding -> WeeklyReportContent(padding = padding, uiState = uiState, viewModel = viewModel, onGenerate = onGenerate, onConfigure = onConfigure, hasApiKey = hasApiKey, usesOfficialService = usesOfficialService) })
}
