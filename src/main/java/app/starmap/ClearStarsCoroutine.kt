/*
 * Writes an empty cluster string, which parseFolderNames reads as no folder names, then rebuilds.
 */
package app.starmap

import androidx.datastore.preferences.core.edit

/** 清空星图聚类设置后重建星空。 */
suspend fun clearStarsCoroutine(viewModel: MindMapViewModel) = with(viewModel) {
    settingsRepository.dataStore.edit { prefs -> prefs[settingsRepository.starmapClustersKey] = "" }
    buildGraph()
}
