/*
 * Saves the note through the view model whenever it is called.
 */
package app.ui.edit

suspend fun delayedAction(viewModel: NoteEditViewModel) {
    viewModel.saveNote()
}
