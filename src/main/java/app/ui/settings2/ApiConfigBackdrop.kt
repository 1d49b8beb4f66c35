/*
 * Lays out the API configuration screen as a transparent Scaffold with a back-enabled top bar over
 * a scrollable column holding an explanatory note and a form bound to the settings view model. The
 * form reads both State objects during composition, so a change in either redraws it, while every
 * edit, test and save action is passed to the view model.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings

@Composable
 fun BoxScope.ApiConfigBackdrop(
        onBack: () -> Unit,
        viewModel: SettingsViewModel,
        configState: State<AiSettings>,
        connectionState: State<OperationResult>
) {
        // The container is transparent so whatever the surrounding Box draws behind this Scaffold
        // stays visible.
        Scaffold(
                topBar = {
            OverviewTopBar("配置 API 参数", onBack)
        },
                containerColor = Color.Transparent
        ) { padding ->
            Column(
                    modifier =
                            Modifier.fillMaxSize()
                                    .padding(padding)
                                    .verticalScroll(rememberScrollState())
                                    .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                Text(
                        text = "配置自己的 OpenAI 兼容服务（DeepSeek / GLM / MiniMax 等），开启「使用自备 API Key」后 " +
                                "AI 请求走这里，不再消耗官方免费额度。API Key 仅保存在本机。",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(bottom = 12.dp)
                )
                // Reading .value here subscribes this composable to both states; the test action
                // is wired to startLoading.
                ApiConfigForm(
                        config = configState.value,
                        connectionState = connectionState.value,
                        onApiKeyChange = { viewModel.setApiKey(it) },
                        onBaseUrlChange = { viewModel.setBaseUrl(it) },
                        onModelChange = { viewModel.setModelName(it) },
                        onTestConnection = { viewModel.startLoading() },
                        onSave = { viewModel.save() }
                )
            }
        }
}
