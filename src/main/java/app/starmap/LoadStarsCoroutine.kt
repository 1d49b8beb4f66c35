/*
 * Loads all notes and the saved cluster folder names once, builds the star graph, then rebuilds it
 * each time the card list changes.
 */
package app.starmap

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import org.json.JSONObject

internal suspend fun MindMapViewModel.loadStarsCoroutine() {
    val notes = noteRepository.observeNotes("").first()
    this.notes = notes
    noteCount.value = notes.size
    val s = settingsRepository.settingsFlow.first()
    folderNames = parseFolderNames(s.starmapClusters)
    buildGraph()
    // The first card emission is dropped because the graph was just built.
    cardDao.observeAll().drop(1).collect { buildGraph() }
}

private fun parseFolderNames(raw: String): Map<Long, String> {
    if (raw.isBlank()) return emptyMap()
    return try {
        val o = JSONObject(raw)
        val map = LinkedHashMap<Long, String>()
        for (k in o.keys()) map[k.toLong()] = o.getString(k)
        map
    } catch (e: Exception) { emptyMap() }
}
