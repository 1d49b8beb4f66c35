/*
 * Runs the AI template on the note content, which must be a String.
 */
package app.ui.edit

import com.example.ainote.data.ai.AiTemplate

suspend fun summarizeTemplateSuspend(
    viewModel: NoteEditViewModel,
    template: AiTemplate,
) = viewModel.aiRepository.applyTemplate(template, viewModel.content.value as String)
