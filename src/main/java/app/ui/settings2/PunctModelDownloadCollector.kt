/*
 * Feeds punctuation model download states to collector branch 0, with a fresh, empty previous
 * status for each call.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref
import app.speech.DownloadStatus

internal suspend fun collectPunctModelDownloads(viewModel: SettingsViewModel) {
    val previousState = Ref.ObjectRef<DownloadStatus?>()
    viewModel.punctModel.collect(DownloadStateCollector(previousState, viewModel, 0))
}
