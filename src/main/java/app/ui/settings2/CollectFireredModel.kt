/*
 * Collects fireredModel with a DownloadStateCollector given a fresh, initially null DownloadStatus
 * ref and 8.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref.ObjectRef as E_2

internal suspend fun SettingsViewModel.collectFireredModel() {
    val stateRef = E_2<app.speech.DownloadStatus?>()
    fireredModel.collect(DownloadStateCollector(stateRef, this, 8))
}
