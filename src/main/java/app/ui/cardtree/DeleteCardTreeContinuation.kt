/*
 * Deletes a card and all its descendants, then moves the selection off deleted cards and posts a
 * result message.
 */
package app.ui.cardtree

/** 删除一张卡片及其全部子孙。 */
suspend fun CardTreeViewModel.deleteCardTree(rootId: Long) {
    // 广度优先收集整棵子树
    val toDelete = mutableListOf<Long>()
    val queue = ArrayDeque<Long>().apply { addLast(rootId) }
    while (queue.isNotEmpty()) {
        val id = queue.removeFirst()
        toDelete += id
        // Appending children to the back means each level is fully queued before the next one.
        queue += cardDao.childIds(id)
    }
    // Deleting only after the whole walk keeps every childIds query on an intact tree.
    toDelete.forEach { cardDao.deleteById(it) }

    // 若当前选中的卡片被删，回退到残留路径的最后一节
    val sel = selectedCardState.value
    if (sel != null && sel.id in toDelete) {
        // For the path A > B > C with B deleted, B and C are gone, so A is selected; if nothing
        // remains, reset runs.
        val nextLeaf = pathState.value.lastOrNull { it.id !in toDelete }
        if (nextLeaf != null) selectCard(nextLeaf.id) else reset()
    }
    messageState.value =
        if (toDelete.size > 1) "已删除（含 ${toDelete.size - 1} 张子卡片）" else "已删除"
}
