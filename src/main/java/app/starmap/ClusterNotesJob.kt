/*
 * Asks the AI repository to group every note's title into named clusters, then replaces the view
 * model's folder groups with the result, saves it to settings and rebuilds the graph. Success and
 * failure are both reported through the error-message flow, and the loading flag is cleared either
 * way. Any parse failure or empty result leaves the existing folder groups untouched.
 */
package app.starmap

import org.json.JSONObject

/**
 * AI 自动笔记分组：把所有笔记标题交给 AI 按主题聚类成命名星座，
 * 结果写入视图模型并保存到设置；失败时保留现有目录分组。
 */
class ClusterNotesJob(private val viewModel: MindMapViewModel) {
    suspend fun run() {
        try {
            val legend = viewModel.notes.map { note ->
                val label = if (note.title.isBlank()) "（无标题）" else note.title
                // Blank titles get a placeholder label, so no note is sent to the AI without text.
                note.id to label
            }
            val raw = viewModel.aiRepository.clusterNoteTitles(legend).trim().let {
                if (it.startsWith("{")) it
                else it.substring(it.indexOf('{'), it.lastIndexOf('}') + 1)
            }
            val arr = JSONObject(raw).getJSONArray("groups")
            val groups = (0 until arr.length()).flatMap { gi ->
                val g = arr.getJSONObject(gi)
                val name = g.getString("name")
                val ids = g.getJSONArray("ids")
                (0 until ids.length()).map { ii -> ids.getLong(ii) to name }
            }.toMap()

            if (groups.isEmpty()) throw IllegalArgumentException("聚类结果为空")

            viewModel.folderNames = groups
            viewModel.settingsRepository.saveGroups(
                JSONObject(groups.mapKeys { it.key.toString() }).toString()
            )
            viewModel.buildGraph()
            viewModel._errorMessage.tryEmit("智能星座已更新（${groups.size} 篇笔记，${arr.length()} 个星座）")
        } catch (e: Exception) {
            viewModel._errorMessage.tryEmit(
                "智能聚类暂不可用：${e.message ?: "未知错误"}（已保留目录分组）"
            )
        } finally {
            // This runs on success and failure alike, so the loading indicator never stays on.
            viewModel._isLoading.value = false
        }
    }
}

/** CallbackDispatcher 12 launches this. */
suspend fun clusterNotesJob(viewModel: MindMapViewModel) = ClusterNotesJob(viewModel).run()
