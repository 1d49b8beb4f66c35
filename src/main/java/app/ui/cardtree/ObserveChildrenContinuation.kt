package app.ui.cardtree

/**
 * Copies each emitted child list for parentId into childrenState; this suspends while collection
 * lasts.
 */
suspend fun CardTreeViewModel.observeChildren(parentId: Long) {
    cardDao.observeChildren(parentId).collect {
        childrenState.value = it
    }
}
