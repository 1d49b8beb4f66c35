/*
 * Feeds high-precision model download states to collector branch 2, with a fresh, empty previous
 * status for each call.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref
import app.speech.DownloadStatus

internal suspend fun collectFp32ModelDownloads(viewModel: SettingsViewModel) {
    val previousState = Ref.ObjectRef<DownloadStatus?>()
    viewModel.fp32Model.collect(DownloadStateCollector(previousState, viewModel, 2))
}
