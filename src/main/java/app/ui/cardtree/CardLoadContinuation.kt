/*
 * Selects the given card's id on the view model and does nothing else.
 */
package app.ui.cardtree

import com.example.ainote.data.local.CardEntity

object CardLoadContinuation {

    suspend fun execute(card: CardEntity, viewModel: CardTreeViewModel) {
        viewModel.selectCard(card.id)
    }
}
