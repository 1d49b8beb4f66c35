/*
 * Runs the callback body chosen by kind, casting target and the argument p0 to the types that body
 * needs, so a mismatched pair throws ClassCastException. Most bodies update state held in view
 * models, state flows or Compose state and return Unit. Kinds 6, 7 and 14 instead return a value
 * built from their inputs.
 */
package app.serial

import app.ui.lambdas.AskMessage
import app.ui.lambdas.QaViewModel

import app.ui.edit.EffectDisposer

import app.notes.ui.NoteListViewModel

import app.ui.settings2.SettingsViewModel

import app.speech.DownloadState
import app.speech.DownloadStatus

import android.media.MediaPlayer

import androidx.compose.runtime.MutableFloatState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import app.ui.cardtree.AiPreview
import app.ui.cardtree.ExplainTermContinuation
import app.ui.cardtree.CardTreeViewModel

import com.example.ainote.data.llm.NumberProvenanceGuard
import com.example.ainote.data.local.CardEntity


/** One-argument lambda bodies sharing one class; [kind] selects the body. */
class ResultHandler(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            4 -> {
                // p0 is the download progress; each call replaces the flow value with a new
                // DOWNLOADING state that carries it.
                val progress = p0 as Float
                val state = DownloadState(DownloadStatus.DOWNLOADING, progress)
                val flow = target as MutableStateFlow<DownloadState>
                flow.value = state
                Unit
            }
            5 -> {
                val text = p0 as String
                (target as QaViewModel).onQueryChange(text)
                Unit
            }
            6 -> {
                val message = p0 as AskMessage
                val error = (target as Exception).message
                // Returns a copy of the message flagged as an error, with the exception's message
                // as its text, or a fixed fallback text when that message is null.
                message.copy(text = error ?: "\u672a\u77e5\u9519\u8bef", isError = true)
            }
            // p0 is ignored; the result is a new EffectDisposer bound to the MediaPlayer in
            // target.
            7 -> EffectDisposer(target as MediaPlayer, 0)
            8 -> {
                val level = p0 as Float
                // Example: with the state at 0.50, a level of 0.80 sets 0.80 at once, while a
                // level of 0.20 sets 0.50 × 0.85 = 0.425.
                val state = target as MutableFloatState
                // Rise immediately, otherwise decay towards the new level.
                state.floatValue = if (level > state.floatValue) level else state.floatValue * 0.85f
                Unit
            }
            9 -> {
                val error = p0 as String
                val viewModel = target as NoteListViewModel
                val processing = viewModel.processing
                processing.value = false
                // Unless the error contains the marker text, the fixed suffix is appended.
                // Otherwise the error is posted unchanged.
                val text = if (!error.contains("\u672a\u8bc6\u522b\u5230\u6587\u5b57", false))
                    error + "\uff08\u9996\u6b21\u4f7f\u7528\u9700\u8054\u7f51\u4e0b\u8f7d\u8bc6\u522b\u6a21\u578b\uff09"
                else
                    error
                viewModel.errorMessage.value = text
                Unit
            }
            12 -> {
                val mode = if (p0 as Boolean) "smart" else "off"
                (target as SettingsViewModel).selectDenoiseLevel(mode)
                Unit
            }
            13 -> {
                val term = p0 as String
                val viewModel = target as CardTreeViewModel
                // With no selected card, the term is dropped and nothing changes.
                val card = viewModel.selectedCard.value as CardEntity?
                if (card != null) {
                    // Any running explain job is cancelled first, so only one job writes to
                    // pendingState.
                    viewModel.loadJob?.cancel()
                    val preview = AiPreview(term, "", true)
                    val flow = viewModel.pendingState
                    flow.value = preview
                    // The new job is kept in loadJob so that the next request can cancel it before
                    // starting its own.
                    viewModel.loadJob = viewModel.viewModelScope.launch { ExplainTermContinuation(viewModel, term, card)() }
                }
                Unit
            }
            // Returns whatever NumberProvenanceGuard.verify gives for the text in target and the
            // Triple in p0.
            14 -> NumberProvenanceGuard.verify(target as String, p0 as Triple<Int, String, String>)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
