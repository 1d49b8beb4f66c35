package app.ui.cardtree

// Opens the requested card, or else builds the root card for the requested note
suspend fun TreeDelayedAction(viewModel: CardTreeViewModel){
    // The card takes precedence over the note. Ids of 0 or less count as absent, and nothing runs.
    when {
        viewModel.cardId > 0L -> viewModel.selectCard(viewModel.cardId)
        viewModel.noteId > 0L -> viewModel.generateRootCard(viewModel.noteId, viewModel.source)
    }
}
