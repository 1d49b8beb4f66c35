/*
 * Inserts an AI-generated term explanation as a new child card one level below the given parent,
 * with no note attached. The preview's term fills both title and term, and its trimmed text
 * becomes the content.
 */
package app.ui.cardtree

import com.example.ainote.data.local.CardEntity

class AddChildCardContinuation(private val viewModel: CardTreeViewModel, private val parent: CardEntity, private val preview: AiPreview) {
    /**
     * childCount runs while the entity is being built, before insert starts, so the new card is
     * not counted in its own childOrder.
     */
    suspend operator fun invoke() {
        // The new card goes after the existing siblings: a parent with 3 children gives
        // childOrder 3.
        viewModel.cardDao.insert(
            CardEntity(
                parentId = parent.id,
                noteId = null,
                title = preview.term,
                term = preview.term,
                content = preview.text.trim(),
                depth = parent.depth + 1,
                childOrder = viewModel.cardDao.childCount(parent.id).toInt()
            )
        )
    }

}

/** CallbackDispatcher 21 launches this. */
suspend fun addChildCard(viewModel: CardTreeViewModel, parent: CardEntity, preview: AiPreview) = AddChildCardContinuation(viewModel, parent, preview)()
