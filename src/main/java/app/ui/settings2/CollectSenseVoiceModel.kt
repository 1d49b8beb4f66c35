/*
 * Collects senseVoiceModel with a DownloadStateCollector given a fresh, initially null
 * DownloadStatus ref and 4.
 */
package app.ui.settings2

import kotlin.jvm.internal.Ref.ObjectRef as E_2

internal suspend fun SettingsViewModel.collectSenseVoiceModel() {
    val stateRef = E_2<app.speech.DownloadStatus?>()
    senseVoiceModel.collect(DownloadStateCollector(stateRef, this, 4))
}
