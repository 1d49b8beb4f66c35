/*
 * Generates a note's root card in "summary" mode when its content exceeds 4000 characters, else
 * "full"; a missing note is skipped.
 */
package app.ui.cardtree

class DeleteNoteContinuation(private val noteId: Long, private val viewModel: CardTreeViewModel) {
    suspend operator fun invoke() {
        val note = viewModel.noteRepository.noteDao.getById(noteId) ?: return
        viewModel.generateRootCard(noteId, if (note.content.length > 4000) "summary" else "full")
    }

}
