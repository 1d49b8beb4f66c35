package cards

/** The factory's name for the card tree's view model. */
typealias CardsViewModel = app.ui.cardtree.CardTreeViewModel
