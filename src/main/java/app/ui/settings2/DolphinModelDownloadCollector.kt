/*
 * Feeds Dolphin download states to collector branch 1, with a fresh, empty previous status for
 * each call.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref
import app.speech.DownloadStatus

internal suspend fun collectDolphinModelDownloads(viewModel: SettingsViewModel) {
    val previousState = Ref.ObjectRef<DownloadStatus?>()
    viewModel.dolphinModel.collect(DownloadStateCollector(previousState, viewModel, 1))
}
