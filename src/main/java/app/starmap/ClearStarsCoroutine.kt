package app.starmap

import androidx.datastore.preferences.core.edit

/** 清空星图聚类设置后重建星空。 */
private suspend fun MindMapViewModel.clearStarsCoroutine() {
    // Writes an empty string, which parseFolderNames treats as no folder names.
    settingsRepository.dataStore.edit { prefs -> prefs[settingsRepository.starmapClustersKey] = "" }
    buildGraph()
}
