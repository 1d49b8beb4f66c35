/*
 * Builds the body of the model-management card as one padded column with four groups:
 * speech-to-text, recording, speaker and other. Each group is a header followed by one or more
 * download rows. Every flag and DownloadState comes from the caller, so the composable keeps no
 * state of its own and redraws from its parameters on each recomposition. Each header or row click
 * builds a SettingsActionCallback over the shared SettingsViewModel with a fixed integer code and
 * invokes it at once. The summary row is the exception, handing delete and tap to the caller's
 * lambda, and the denoise row merges two download states into one before display.
 */
package app.ui.settings2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speech.DownloadState
import app.speech.DownloadStatus

/**
 * Declared on ColumnScope so the parent card can place it directly inside its own column. The
 * parameters pair each model's enabled flag with its DownloadState, and each row reads exactly one
 * such pair.
 */
@Composable
internal fun ColumnScope.ModelManageCardContent(
    asrEnabled: Boolean,
    chineseModelEnabled: Boolean,
    preciseModelEnabled: Boolean,
    refineModelEnabled: Boolean,
    offlinePunctEnabled: Boolean,
    dialectModelEnabled: Boolean,
    settings: SettingsViewModel,
    multilingualState: DownloadState,
    chineseState: DownloadState,
    preciseState: DownloadState,
    refineState: DownloadState,
    punctState: DownloadState,
    dialectState: DownloadState,
    micEnabled: Boolean,
    storageEnabled: Boolean,
    primaryDownload: DownloadState,
    secondaryDownload: DownloadState,
    speakerEnabled: Boolean,
    speakerState: DownloadState,
    otherEnabled: Boolean,
    summaryState: DownloadState,
    onSummaryProgressYield: () -> Unit,
) {
    // The inner column stretches to the card width and adds 16dp side and 12dp vertical padding,
    // so headers and rows stack with a shared inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // Order matches the six rows below, although only the all-true check reads this list.
        val enabledASR = listOf<Boolean>(asrEnabled, chineseModelEnabled, preciseModelEnabled, refineModelEnabled, offlinePunctEnabled, dialectModelEnabled)

        // The header is enabled only when all six speech flags are true; a single false, such as
        // dialectModelEnabled, greys the whole header.
        modelGroupHeader(
            title = "录音转文字",
            enabled = enabledASR.all { it },
            onClick = { SettingsActionCallback(settings, 0).invoke() },
        )
        // Each row passes its own pair of codes, one for download and a different one for delete,
        // so swapping them would trigger the wrong action on the same model.
        modelManageRow(
            title = "多语言识别模型",
            desc = "日常首选：中英日韩粤自动识别，速度快",
            tags = listOf("日常首选", "自动识别"),
            size = "约 230MB",
            enabled = asrEnabled,
            state = multilingualState,
            onDownload = { SettingsActionCallback(settings, 5).invoke() },
            onDelete = { SettingsActionCallback(settings, 2).invoke() },
        )
        modelManageRow(
            title = "中文精准识别模型",
            desc = "纯中文场景更准，适合课堂、会议",
            tags = listOf("纯中文", "更准"),
            size = "约 232MB",
            enabled = chineseModelEnabled,
            state = chineseState,
            onDownload = { SettingsActionCallback(settings, 7).invoke() },
            onDelete = { SettingsActionCallback(settings, 6).invoke() },
        )
        modelManageRow(
            title = "高精度识别模型",
            desc = "准确率更高，但体积大、更耗电",
            tags = listOf("准确率更高"),
            size = "约 936MB",
            enabled = preciseModelEnabled,
            state = preciseState,
            onDownload = { SettingsActionCallback(settings, 9).invoke() },
            onDelete = { SettingsActionCallback(settings, 8).invoke() },
        )
        modelManageRow(
            title = "会后精修模型",
            desc = "录音结束后重转全文：准确率更高，适合重要会议",
            tags = listOf("准确率更高"),
            size = "约 1.7GB",
            enabled = refineModelEnabled,
            state = refineState,
            onDownload = { SettingsActionCallback(settings, 12).invoke() },
            onDelete = { SettingsActionCallback(settings, 10).invoke() },
        )
        modelManageRow(
            title = "离线标点模型",
            desc = "下载后加标点不联网、不耗额度：转写落定自动补逗号句号，只加标点不改字",
            tags = listOf("不耗额度", "只加标点不改字"),
            size = "约 72MB",
            enabled = offlinePunctEnabled,
            state = punctState,
            onDownload = { SettingsActionCallback(settings, 11).invoke() },
            onDelete = { SettingsActionCallback(settings, 13).invoke() },
        )
        modelManageRow(
            title = "方言识别模型",
            desc = "粤语、四川话等 22 种方言更准",
            tags = listOf("22 种方言"),
            size = "约 99MB",
            enabled = dialectModelEnabled,
            state = dialectState,
            onDownload = { SettingsActionCallback(settings, 15).invoke() },
            onDelete = { SettingsActionCallback(settings, 14).invoke() },
        )

        // This header needs both the microphone and storage flags to be true.
        modelGroupHeader(
            title = "录音",
            enabled = micEnabled && storageEnabled,
            onClick = { SettingsActionCallback(settings, 16).invoke() },
        )
        // The denoise row combines both engine downloads into one state
        val denoiseState = when {
            // Downloading is checked before failed, so if one engine fails while the other is
            // still downloading, the row shows downloading. Progress is the plain mean of both
            // values, for example 0.6 and 0.2 give 0.4, even when only one engine is active.
            primaryDownload.status == DownloadStatus.DOWNLOADING || secondaryDownload.status == DownloadStatus.DOWNLOADING -> DownloadState(DownloadStatus.DOWNLOADING, (primaryDownload.progress + secondaryDownload.progress) / 2f)
            // This branch is reached only when neither engine is downloading; either one having
            // failed marks the combined row as failed.
            primaryDownload.status == DownloadStatus.FAILED || secondaryDownload.status == DownloadStatus.FAILED -> DownloadState(DownloadStatus.FAILED)
            else -> DownloadState()
        }
        // This is the same condition as the recording header, so the denoise row and its header
        // enable together.
        val denoiseEnabled = micEnabled && storageEnabled
        modelManageRow(
            title = "终极降噪模型",
            desc = "智能+强力双引擎一次装齐：日常嘈杂自动降噪，极吵环境可在「高级选项」切强力档，人声更清晰",
            tags = listOf("双引擎", "人声更清晰"),
            size = "共约 10.5MB",
            enabled = denoiseEnabled,
            state = denoiseState,
            onDownload = { SettingsActionCallback(settings, 18).invoke() },
            onDelete = { SettingsActionCallback(settings, 17).invoke() },
        )

        modelGroupHeader(
            title = "说话人",
            enabled = speakerEnabled,
            onClick = { SettingsActionCallback(settings, 19).invoke() },
        )
        // The speaker row and its header share speakerEnabled, so they always toggle together.
        modelManageRow(
            title = "说话人分离（会议）",
            desc = "会议模式区分「谁在说」：自动标注不同说话人，配合彩色气泡展示",
            tags = listOf("区分「谁在说」", "自动标注"),
            size = "约 33MB",
            enabled = speakerEnabled,
            state = speakerState,
            onDownload = { SettingsActionCallback(settings, 21).invoke() },
            onDelete = { SettingsActionCallback(settings, 20).invoke() },
        )

        modelGroupHeader(
            title = "其他",
            enabled = otherEnabled,
            onClick = { SettingsActionCallback(settings, 1).invoke() },
        )
        // This is the only row that passes onTap. Both delete and tap go to onSummaryProgressYield
        // instead of a settings code, while download still uses code 4.
        modelManageRow(
            title = "离线会议纪要模型",
            desc = "端侧 GGUF 大模型生成会议纪要：完全离线、不耗云端额度，需约 2.5GB 可用内存",
            tags = listOf("完全离线", "不耗云端额度"),
            size = "约 1.1GB",
            enabled = otherEnabled,
            state = summaryState,
            onDownload = { SettingsActionCallback(settings, 4).invoke() },
            onDelete = onSummaryProgressYield,
            onTap = onSummaryProgressYield,
        )
    }
}
