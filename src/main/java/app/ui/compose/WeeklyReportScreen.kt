package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AuroraBackground
import app.ui.progress.GlassComponents

/**
 * The weekly report page (route "report"): without a usable credential it offers the login (official
 * service) or the key settings (own key); otherwise it generates the report of the past week.
 */
@Composable
fun WeeklyReportScreen(onBack: () -> Unit, onOpenSettings: () -> Unit, onLogin: () -> Unit, modifier: Modifier?, viewModel: WeeklyReportViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val saving = viewModel.isSaving.collectAsState()
    val hasApiKey = viewModel.hasApiKey.collectAsState()
    val official = viewModel.usesOfficialService.collectAsState()
    AuroraBackground(modifier ?: Modifier) {
        WeeklyReportScaffold(onBack, viewModel, uiState, saving, onLogin, onOpenSettings, hasApiKey, official)
    }
}

/** Top bar: back, the title and, once the report is loaded, "save as note". */
@Composable
fun WeeklyReportTopBar(onBack: () -> Unit, viewModel: WeeklyReportViewModel, uiState: State<ReportState>, savingState: State<Boolean>) {
    GlassComponents.GlassTopBar(
        title = { Text("AI 周报") },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        },
        actions = { with(ScreenLambdaF(viewModel, uiState, savingState)) { GlassTopBarAction() } },
    )
}

/** Button texts of the report page. */
object AiUiState {
    @Composable fun retryLabel() = Text("重试")
    @Composable fun loginGenerateLabel() = Text("登录")
    @Composable fun configureLabel() = Text("去配置")
    @Composable fun generateLabel() = Text("生成最近 7 天的周报")
    @Composable fun saveLabel(saving: Boolean) = Text(if (saving) "保存中…" else "保存为笔记")
}

/** The report text, with Markdown headings and **bold** shown bold. */
@Composable
fun HazeTextBlock(text: String, zoom: Modifier) {
    Text(getRichText(text), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(16.dp).then(zoom))
}

/** Drops the "#" of Markdown headings (the heading line becomes bold) and turns **x** into bold x. */
fun getRichText(text: String): AnnotatedString = buildAnnotatedString {
    text.lines().forEachIndexed { index, raw ->
        if (index > 0) append('\n')
        val heading = raw.trimStart().startsWith("#")
        val line = if (heading) raw.trimStart().trimStart('#').trimStart() else raw
        val parts = line.split("**")
        parts.forEachIndexed { i, part ->
            if (heading || i % 2 == 1) withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(part) } else append(part)
        }
    }
}
