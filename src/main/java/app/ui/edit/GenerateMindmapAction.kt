/*
 * Returns the repository's mind map for the note's current content.
 */
package app.ui.edit

class GenerateMindmapAction(private val owner: NoteEditViewModel) {

    suspend operator fun invoke() = owner.aiRepository.generateMindmap(owner.contentState.value)
}
