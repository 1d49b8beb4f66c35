/*
 * Sends the current note content to aiRepository.polish and returns its result.
 */
package app.ui.edit

internal suspend fun NoteEditViewModel.polishText() = this.aiRepository.polish(contentState.value)
