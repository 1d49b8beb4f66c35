/*
 * Builds the settings sub pages (account, AI and recognition, data and sync, appearance, about) as
 * composables over one shared SettingsViewModel. Each page collects the view model's StateFlows
 * and wraps its cards in settingsSubPage, which supplies the aurora background, the scaffold with
 * title and back button, the loading state, and a status line for messages the view model posts.
 * Cards only read AiSettings and the model flags. Changes go back through view model setters or
 * the numbered actions of SettingsActionCallback and ThemeSelectCallback. Each confirmation dialog
 * is a remembered boolean held by the page that owns it.
 */
package app.ui.settings2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.AiSettings
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.theme.AuroraBackground
import app.ui.progress.GlassComponents
import app.ui.progress.GlassCard
import app.ui.progress.StaggeredEntrance
import com.example.ainote.data.ai.RelayQuota

/** The settings categories the Me tab lists; the route key goes after "settings/" ("sync" is the data page). */
val settingsPages: List<SettingsCategory> = listOf(
    SettingsCategory("account", "账号", "登录、额度与自备 API Key", Icons.Filled.Person),
    SettingsCategory("ai", "AI 与识别", "识别引擎、降噪、摘要与模型下载管理", Icons.Filled.Tune),
    SettingsCategory("sync", "数据与同步", "应用锁、WebDAV 备份与回收站", Icons.Filled.Storage),
    SettingsCategory("appearance", "外观", "浅色 / 深色 / 跟随系统", Icons.Filled.Palette),
    SettingsCategory("about", "关于", "隐私政策、反馈与版本", Icons.Filled.Info),
)

/** A Java click action of this file's callbacks, as a Kotlin click handler. */
private fun SettingsViewModel.action(n: Int): () -> Unit = { SettingsActionCallback(this, n).invoke() }

/** One settings card: a glass panel with the shared inner padding. */
@Composable
fun settingsCard(content: @Composable ColumnScope.() -> Unit) {
    // Every card goes through here, so full width and the padding of SettingsCardContent apply to
    // all cards the same way.
    GlassCard(modifier = Modifier.fillMaxWidth()) { SettingsCardContent(content) }
}

/** Title line of a card. */
@Composable
private fun ColumnScope.cardTitle(title: String) {
    Text(title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(bottom = 8.dp))
}

/** A labelled switch row. */
@Composable
private fun switchRow(label: String, checked: Boolean, enabled: Boolean = true, onChange: (Boolean) -> Unit) {
    // weight(1f) gives the label all the free width, which pushes the switch to the right edge
    // whatever the label's length.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // When enabled is false the switch greys out but still shows its checked state, so a
        // setting that is on stays visible.
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}

/** The sub page's glass top bar: title and back button. */
@Composable
internal fun OverviewTopBar(title: String, onBackClick: () -> Unit) {
    GlassComponents.GlassTopBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        },
    )
}

/**
 * A settings sub page over the aurora background; the shimmer skeleton covers the cards until the
 * view model has read the stored settings. Messages the view model posts show as a toast line.
 */
@Composable
fun settingsSubPage(title: String, onBack: () -> Unit, viewModel: SettingsViewModel, content: @Composable ColumnScope.() -> Unit) {
    // loading is the negation of settingsLoaded. It is handed to the scaffold as a State object
    // rather than a plain Boolean, and it is rebuilt only if the collected State object itself
    // changes.
    val loaded = viewModel.settingsLoaded.collectAsState()
    val loading = remember(loaded) { derivedStateOf { !loaded.value } }
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Kept on the page, so a message stays shown after the view model's errorMessage is cleared.
    // It is only replaced by the next message and never cleared otherwise.
    val statusMessage = remember { mutableStateOf<String?>(null) }
    // Moves a pending view-model message into the page's status line and consumes it.
    LaunchedEffect(errorMessage) {
        // Copied into a local because errorMessage is a delegated property and can't be smart cast
        // to non-null.
        val message = errorMessage
        if (message != null) {
            statusMessage.value = message
            // Resetting the flow to null lets a later message with the same text be emitted again
            // and rerun this effect. Without the reset, StateFlow would drop it as unchanged. The
            // rerun caused by the null itself does nothing.
            viewModel.errorMessage.value = null
        }
    }
    AuroraBackground {
        SettingsSubPageScaffold(
            title = title,
            onBackClick = onBack,
            content = {
                statusMessage.value?.let {
                    // Sits above the page's own cards and uses the primary color even when the
                    // text is an error.
                    Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
                }
                content()
            },
            isLoading = loading,
        )
    }
}

// ── 账号 ──

@Composable
fun accountQuotaCard(loggedIn: Boolean, quotaError: String?, quota: RelayQuota?, userName: String, onLogout: () -> Unit, onLogin: () -> Unit) {
    // AccountQuotaCard takes its arguments in a different order from this function's parameters:
    // quota comes before quotaError, and onLogin before userName.
    settingsCard { AccountQuotaCard(loggedIn, quota, quotaError, onLogin, userName, onLogout) }
}

@Composable
fun ownApiKeyCard(settings: AiSettings, viewModel: SettingsViewModel, onApiConfig: () -> Unit) {
    // The content lambda is built again only when settings, onApiConfig or the view model change.
    // Otherwise the same instance is reused across recompositions.
    val content = remember(settings, onApiConfig, viewModel) { OwnApiKeyCardContent(settings, onApiConfig, viewModel) }
    settingsCard { content(this) }
}

/** Account page: login state, name, quota and logout; the own-key switch and the API settings entry. */
@Composable
fun settingsAccountScreen(onBack: () -> Unit, onLogin: () -> Unit, onApiConfig: () -> Unit, viewModel: SettingsViewModel) {
    val settings by viewModel.settingsState.collectAsState()
    val quota by viewModel.quota.collectAsState()
    val quotaError by viewModel.quotaError.collectAsState()
    // Counting as logged in only requires a non-blank relay token. The e-mail is not checked.
    val loggedIn = settings.relayToken.isNotBlank()
    // Keyed on loggedIn, so the quota is fetched when the page opens while logged in and again
    // when a login turns the flag true. Logging out starts no fetch.
    LaunchedEffect(loggedIn) { if (loggedIn) viewModel.refreshQuota() }
    settingsSubPage("账号", onBack, viewModel) {
        // relayEmail is what the card shows as the user name.
        StaggeredEntrance(index = 0) { accountQuotaCard(loggedIn, quotaError, quota, settings.relayEmail, viewModel::logout, onLogin) }
        StaggeredEntrance(index = 1) { ownApiKeyCard(settings, viewModel, onApiConfig) }
    }
}

// ── AI 与识别 ──

/** Recognition engine (selectable only when its model is on disk), denoise level, punctuation and precision. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun recognitionCard(settings: AiSettings, viewModel: SettingsViewModel, paraformerReady: Boolean, dolphinReady: Boolean, gtcrnReady: Boolean, dfn3Ready: Boolean, fp32Ready: Boolean) {
    settingsCard {
        cardTitle("识别引擎")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The multilingual chip has no enabled condition, so it can always be chosen.
            FilterChip(selected = settings.recognitionEngine == "sensevoice", onClick = viewModel.action(22), label = { Text("多语言识别模型") })
            // The rule is ready or already selected. For example, paraformerReady false with
            // engine "paraformer" gives enabled true, so the current choice still shows as active.
            // With engine "sensevoice" it gives false.
            FilterChip(selected = settings.recognitionEngine == "paraformer", onClick = viewModel.action(23), label = { Text("中文精准识别模型") },
                enabled = paraformerReady || settings.recognitionEngine == "paraformer")
            FilterChip(selected = settings.recognitionEngine == "dolphin", onClick = viewModel.action(24), label = { Text("方言识别模型") },
                enabled = dolphinReady || settings.recognitionEngine == "dolphin")
        }
        Text("降噪", style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 8.dp))
        // The denoise chips follow the same caching as the card contents: rebuilt only when
        // settings, the view model or either denoise flag changes.
        val chips = remember(settings, viewModel, gtcrnReady, dfn3Ready) { RecognitionChipsContent(settings, viewModel, gtcrnReady, dfn3Ready) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { chips(this) }
        switchRow("自动加标点", settings.autoPunctuate) { viewModel.setAutoPunctuate(it) }
        // fp32Ready comes from senseVoiceInstalled in settingsAiScreen. Under the ready-or-on
        // rule, a switch that is on stays usable after its model is deleted, so it can still be
        // turned off.
        switchRow("高精度识别模型", settings.fp32ModelEnabled, enabled = fp32Ready || settings.fp32ModelEnabled) { viewModel.setFp32ModelEnabled(it) }
    }
}

/** Meeting summaries: live (cloud or offline), after the meeting, long context and the offline minutes' precise mode. */
@Composable
fun meetingCard(settings: AiSettings, viewModel: SettingsViewModel, meetsumReady: Boolean) {
    settingsCard {
        cardTitle("会议")
        switchRow("会中实时摘要", settings.liveSummaryEnabled) { viewModel.setLiveSummaryEnabled(it) }
        // meetsumReady governs both offline switches here. Either one stays usable while it is on,
        // even without the model.
        switchRow("离线实时摘要", settings.liveSummaryOfflineEnabled, enabled = meetsumReady || settings.liveSummaryOfflineEnabled) { viewModel.setLiveSummaryOfflineEnabled(it) }
        switchRow("会后自动摘要", settings.autoSummarizeAfterMeeting) { viewModel.setAutoSummarizeAfterMeeting(it) }
        switchRow("长上下文", settings.longContextEnabled) { viewModel.setLongContextEnabled(it) }
        switchRow("离线会议纪要精准模式", settings.offlineMinutesPrecise, enabled = meetsumReady || settings.offlineMinutesPrecise) { viewModel.setOfflineMinutesPrecise(it) }
    }
}

@Composable
fun cloudTranscribeCard(settings: AiSettings, viewModel: SettingsViewModel) {
    val content = remember(settings, viewModel) { CloudTranscribeCardContent(settings, viewModel) }
    settingsCard { content(this) }
}

/** A model group's title with the button that deletes the whole group. */
@Composable
fun modelGroupHeader(title: String, enabled: Boolean, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        // The group title doubles as the delete icon's content description, so accessibility
        // services read out the group name.
        IconButton(onClick = onClick, enabled = enabled) { Icon(Icons.Filled.Delete, contentDescription = title) }
    }
}

/**
 * One model: name, size, description and tags; while downloading its progress, when installed the
 * delete button, otherwise the download button (and the error of a failed download).
 */
@Composable
fun modelManageRow(
    title: String,
    desc: String,
    tags: List<String>,
    size: String,
    enabled: Boolean,
    state: DownloadState,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
    onTap: (() -> Unit)? = null,
) {
    // Click handling is added only when onTap is given. Otherwise the row gets no ripple and no
    // click semantics.
    Column(
        modifier = Modifier.fillMaxWidth()
            .then(if (onTap != null) Modifier.clickable(onClick = onTap) else Modifier)
            .padding(vertical = 6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.bodyMedium)
                // For example, size "1 GB" with tags ["离线", "中文"] shows "1 GB · 离线 · 中文". With no
                // tags the line ends in " · ".
                Text(size + " · " + tags.joinToString(" · "), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
            }
            when {
                // Download progress is checked first, so a row that is downloading shows its
                // percentage even when enabled is true. A progress of 0.374 shows "37%" because
                // toInt truncates.
                state.status == DownloadStatus.DOWNLOADING -> Text("${(state.progress * 100).toInt()}%", style = MaterialTheme.typography.labelSmall)
                // enabled stands for installed here: it is what picks delete over download.
                enabled -> TextButton(onClick = onDelete) { Text("删除") }
                else -> TextButton(onClick = onDownload) { Text("下载") }
            }
        }
        Text(desc, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (state.status == DownloadStatus.DOWNLOADING) {
            LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
        }
        // A failed download shows its error only when it carried one. Either way, the button row
        // above falls back to delete or download according to enabled.
        if (state.status == DownloadStatus.FAILED && state.error != null) {
            Text(state.error, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
        }
    }
}

/**
 * Model download management: each row's download and delete go through SettingsActionCallback;
 * the meeting-summary model's delete asks first ([onAskDeleteSummary]).
 */
@Composable
fun modelManagementCard(viewModel: SettingsViewModel, onAskDeleteSummary: () -> Unit) {
    // Each local reads the flow named on its line. The local names, the flow names and the
    // parameter names of ModelManageCardContent do not all match, so follow the flow names when
    // wiring a model.
    val senseVoice by viewModel.funAsrInstalled.collectAsState()
    val paraformer by viewModel.paraformerInstalled.collectAsState()
    val fp32 by viewModel.senseVoiceInstalled.collectAsState()
    val firered by viewModel.fireredInstalled.collectAsState()
    val punct by viewModel.punctInstalled.collectAsState()
    val dolphin by viewModel.dolphinInstalled.collectAsState()
    val gtcrn by viewModel.gtcrnInstalled.collectAsState()
    val dfn3 by viewModel.dfn3Installed.collectAsState()
    val diarization by viewModel.diarizationInstalled.collectAsState()
    val meetsum by viewModel.meetsumInstalled.collectAsState()
    // GlassCard is used directly rather than through settingsCard, so the padding of
    // SettingsCardContent is not applied to this card.
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        // Each collectAsState call is made inline at its own argument position. The order of these
        // calls must stay stable between recompositions.
        ModelManageCardContent(
            asrEnabled = senseVoice,
            chineseModelEnabled = paraformer,
            preciseModelEnabled = fp32,
            refineModelEnabled = firered,
            offlinePunctEnabled = punct,
            dialectModelEnabled = dolphin,
            settings = viewModel,
            multilingualState = viewModel.senseVoiceModel.collectAsState().value,
            chineseState = viewModel.paraformerModel.collectAsState().value,
            preciseState = viewModel.fp32Model.collectAsState().value,
            refineState = viewModel.fireredModel.collectAsState().value,
            punctState = viewModel.punctModel.collectAsState().value,
            dialectState = viewModel.dolphinModel.collectAsState().value,
            micEnabled = gtcrn,
            storageEnabled = dfn3,
            primaryDownload = viewModel.gtcrnModel.collectAsState().value,
            secondaryDownload = viewModel.dfn3Model.collectAsState().value,
            speakerEnabled = diarization,
            speakerState = viewModel.diarizationModel.collectAsState().value,
            otherEnabled = meetsum,
            summaryState = viewModel.meetsumModel.collectAsState().value,
            onSummaryProgressYield = onAskDeleteSummary,
        )
    }
}

/** AI page: recognition, meeting, cloud transcription and model management cards. */
@Composable
fun settingsAiScreen(onBack: () -> Unit, viewModel: SettingsViewModel) {
    val settings by viewModel.settingsState.collectAsState()
    val paraformer by viewModel.paraformerInstalled.collectAsState()
    val dolphin by viewModel.dolphinInstalled.collectAsState()
    val gtcrn by viewModel.gtcrnInstalled.collectAsState()
    val dfn3 by viewModel.dfn3Installed.collectAsState()
    val fp32 by viewModel.senseVoiceInstalled.collectAsState()
    val meetsum by viewModel.meetsumInstalled.collectAsState()
    // The flag lives on this page because the management card only signals the request through
    // onAskDeleteSummary. The deletion itself happens only in the dialog's confirm button.
    val askDeleteSummary = remember { mutableStateOf(false) }
    if (askDeleteSummary.value) {
        AlertDialog(
            onDismissRequest = { askDeleteSummary.value = false },
            title = { Text("删除离线会议纪要模型？") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteSummaryModel()
                    askDeleteSummary.value = false
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { askDeleteSummary.value = false }) { Text("取消") } },
        )
    }
    // The indexes 0 to 3 give each card its place in the staggered entrance, so a new card should
    // take the next index.
    settingsSubPage("AI 与识别", onBack, viewModel) {
        StaggeredEntrance(index = 0) { recognitionCard(settings, viewModel, paraformer, dolphin, gtcrn, dfn3, fp32) }
        StaggeredEntrance(index = 1) { meetingCard(settings, viewModel, meetsum) }
        StaggeredEntrance(index = 2) { cloudTranscribeCard(settings, viewModel) }
        // This lambda only raises the dialog flag; it does not delete anything itself.
        StaggeredEntrance(index = 3) { modelManagementCard(viewModel) { askDeleteSummary.value = true } }
    }
}

// ── 数据与同步 ──

@Composable
fun appLockCard(settings: AiSettings, onEnable: () -> Unit, onDisable: () -> Unit) {
    settingsCard { AppLockCard(settings, onEnable, onDisable) }
}

/** The WebDAV URL's supporting line: the http:// warning or the hint. */
@Composable
internal fun WebdavUrlSupportingText(config: AiSettings) {
    if (config.webdavUrl.trim().startsWith("http://", ignoreCase = true)) {
        Text("http 明文地址会被系统拦截，请使用 https", color = MaterialTheme.colorScheme.error)
    } else {
        Text("支持坚果云等 WebDAV 网盘")
    }
}

@Composable
internal fun SyncButtonLabel(isSyncing: Boolean) {
    Text(if (isSyncing) "同步中…" else "立即备份")
}

@Composable
fun webdavCard(settings: AiSettings, viewModel: SettingsViewModel, message: String?, isSyncing: Boolean) {
    settingsCard { WebdavCardContent(settings, viewModel, message, isSyncing) }
}

/**
 * Data page: the app lock (turning on asks for a PIN of at least 4 digits twice, turning off asks
 * first), WebDAV backup and the recycle bin entry.
 */
@Composable
fun settingsDataScreen(onBack: () -> Unit, onRecycleBin: () -> Unit, viewModel: SettingsViewModel) {
    val settings by viewModel.settingsState.collectAsState()
    // operationResult carries the texts from the WebDAV test and backup coroutines. busy is the
    // guard those coroutines clear in finally, and here it switches the button label to syncing.
    val message by viewModel.operationResult.collectAsState()
    val busy by viewModel.busy.collectAsState()
    val showPinDialog = remember { mutableStateOf(false) }
    val showDisableDialog = remember { mutableStateOf(false) }
    // The PIN dialog is only composed while shown, so its remembered entries and error start empty
    // each time it opens.
    if (showPinDialog.value) pinSetupDialog(viewModel, showPinDialog)
    if (showDisableDialog.value) {
        AlertDialog(
            onDismissRequest = { showDisableDialog.value = false },
            title = { Text("关闭应用锁？") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.disableAppLock()
                    showDisableDialog.value = false
                }) { Text("关闭") }
            },
            dismissButton = { TextButton(onClick = { showDisableDialog.value = false }) { Text("取消") } },
        )
    }
    settingsSubPage("数据与同步", onBack, viewModel) {
        // The lock card only raises flags. Enabling and disabling the lock happen inside the two
        // dialogs.
        StaggeredEntrance(index = 0) { appLockCard(settings, { showPinDialog.value = true }, { showDisableDialog.value = true }) }
        StaggeredEntrance(index = 1) { webdavCard(settings, viewModel, message, busy) }
        // Opening the recycle bin is just navigation through onRecycleBin; no view model call is
        // made.
        StaggeredEntrance(index = 2) { SettingsDataContent(nodeFactory = onRecycleBin) }
    }
}

/** Asks for the new PIN twice (number keyboard); it must be at least 4 long and both entries must match. */
@Composable
private fun pinSetupDialog(viewModel: SettingsViewModel, visible: MutableState<Boolean>) {
    val first = remember { mutableStateOf("") }
    val second = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // SettingsDataFields gets these same state objects, so its text fields write the entries that
    // the confirm button reads below.
    val fields = remember { SettingsDataFields(first, error, second) }
    AlertDialog(
        onDismissRequest = { visible.value = false },
        title = { Text("设置 PIN 码") },
        text = { fields() },
        confirmButton = {
            TextButton(onClick = {
                val pin = first.value
                // Length is checked before the match, so a short PIN reports the length error even
                // when the two entries differ.
                when {
                    pin.length < 4 -> error.value = "PIN 码至少 4 位数字"
                    pin != second.value -> error.value = "两次输入不一致"
                    else -> {
                        // The dialog closes only after a valid PIN has gone to the view model. An
                        // error keeps it open with the message shown.
                        viewModel.setAppLockPin(pin)
                        visible.value = false
                    }
                }
            }) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = { visible.value = false }) { Text("取消") } },
    )
}

// ── 外观 ──

/** Theme mode: light / dark / system; the choice is written as the theme and NoteApp applies it. */
@Composable
fun themeModeCard(settings: AiSettings, viewModel: SettingsViewModel) {
    settingsCard {
        cardTitle("主题")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Light and system go through ThemeSelectCallback with codes 0 and 1, dark through
            // SettingsActionCallback action -1. A chip shows as selected only when themeMode
            // equals its value exactly.
            FilterChip(selected = settings.themeMode == "light", onClick = { ThemeSelectCallback(viewModel, 0).invoke() }, label = { Text("浅色") })
            FilterChip(selected = settings.themeMode == "dark", onClick = viewModel.action(-1), label = { Text("深色") })
            FilterChip(selected = settings.themeMode == "system", onClick = { ThemeSelectCallback(viewModel, 1).invoke() }, label = { Text("跟随系统") })
        }
    }
}

@Composable
fun settingsAppearanceScreen(onBack: () -> Unit, viewModel: SettingsViewModel) {
    val settings by viewModel.settingsState.collectAsState()
    // The appearance page has a single card, so it only uses the entrance index 0.
    settingsSubPage("外观", onBack, viewModel) {
        StaggeredEntrance(index = 0) { themeModeCard(settings, viewModel) }
    }
}

// ── 关于 ──

@Composable
fun aboutCard(onLinkClick: () -> Unit) {
    settingsCard { AboutCardContent(onLinkClick) }
}

/** About page: privacy policy, feedback e-mail, version and the record link. */
@Composable
fun settingsAboutScreen(onBack: () -> Unit, viewModel: SettingsViewModel) {
    // The privacy dialog, like the others, is composed only while its flag is true. Its confirm
    // button just hides it.
    val showPrivacy = remember { mutableStateOf(false) }
    if (showPrivacy.value) {
        AlertDialog(
            onDismissRequest = { showPrivacy.value = false },
            title = { Text("隐私政策") },
            text = { Box { privacy.PrivacyPolicyTextContent(PaddingValues(0.dp)) } },
            confirmButton = { TextButton(onClick = { showPrivacy.value = false }) { Text("确定") } },
        )
    }
    settingsSubPage("关于", onBack, viewModel) {
        // The about card only reports the link tap, and the page answers it by showing the privacy
        // dialog.
        StaggeredEntrance(index = 0) { aboutCard { showPrivacy.value = true } }
    }
}
