/*
 * Feeds denoise model download states to collector branch 3, with a fresh, empty previous status
 * for each call.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref
import app.speech.DownloadStatus

internal suspend fun collectGtcrnModelDownloads(viewModel: SettingsViewModel) {
    val previousState = Ref.ObjectRef<DownloadStatus?>()
    viewModel.gtcrnModel.collect(DownloadStateCollector(previousState, viewModel, 3))
}
