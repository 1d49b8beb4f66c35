package flashcards

/** The factory's name for the star map's view model. */
typealias FlashcardsViewModel = app.starmap.MindMapViewModel
