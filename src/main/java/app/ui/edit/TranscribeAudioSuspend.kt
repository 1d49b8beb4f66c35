/*
 * Transcribes the audio file at audioPath through the AI repository.
 */
package app.ui.edit

import java.io.File

suspend fun transcribeAudioSuspend(
    viewModel: NoteEditViewModel,
    audioPath: String,
) = viewModel.aiRepository.transcribeAudio(File(audioPath))
