package app.serial

import A2.a_2
import A2.g_2
import A2.n_2

import C2.X_2
import C2.j0_2
import C2.k0_2

import Q1.z

import app.ui.lambdas.AskMessage
import app.ui.lambdas.QaViewModel

import app.ui.edit.EffectDisposer

import app.notes.ui.NoteListViewModel

import app.ui.settings2.SettingsViewModel

import app.speech.DownloadState
import app.speech.DownloadStatus

import android.media.MediaPlayer

import androidx.compose.runtime.MutableFloatState
import androidx.lifecycle.b0_2

import app.ui.cardtree.AiPreview
import app.ui.cardtree.ExplainTermContinuation
import app.ui.cardtree.CardTreeViewModel

import com.example.ainote.data.llm.NumberProvenanceGuard
import com.example.ainote.data.local.CardEntity

import r2.f0

/** One-argument lambda bodies sharing one class; [kind] selects the body. */
class ResultHandler(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                val index = p0 as Int
                val descriptor = target as GeneratedSerialDescriptor
                // The index must lie in 0 until the element count. The result is "name: element
                // serial name", for example "id: kotlin.Int".
                descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].a()
            }
            1 -> {
                val builder = p0 as a_2
                // Assigns the builder's b field, which GeneratedSerialDescriptor reads as its
                // annotation list.
                builder.b = z.e
                Unit
            }
            2 -> {
                val index = p0 as Int
                val descriptor = target as X_2
                descriptor.e[index] + ": " + descriptor.i(index).a()
            }
            3 -> {
                val builder = p0 as a_2
                val triple = target as k0_2
                // Elements are added in the order first, second, third, and that order fixes their
                // indices 0, 1, 2.
                a_2.a(builder, "first", triple.a_3.descriptor)
                a_2.a(builder, "second", triple.b.descriptor)
                a_2.a(builder, "third", triple.c_3.descriptor)
                Unit
            }
            4 -> {
                val progress = p0 as Float
                val state = DownloadState(DownloadStatus.DOWNLOADING, progress)
                val flow = target as f0
                flow.j(null, state)
                Unit
            }
            5 -> {
                val text = p0 as String
                val flow = (target as QaViewModel).inputText
                flow.j(null, text)
                Unit
            }
            6 -> {
                val message = p0 as AskMessage
                val error = (target as Exception).message
                // A null exception message falls back to the fixed text.
                AskMessage.copyOf(message, error ?: "\u672a\u77e5\u9519\u8bef", null, true, 11)
            }
            7 -> EffectDisposer(target as MediaPlayer, 0)
            8 -> {
                val level = p0 as Float
                // For example, at 0.5 a level of 0.2 gives 0.425, while a level of 0.7 sets the
                // value to 0.7 at once.
                val state = target as MutableFloatState
                // Rise immediately, otherwise decay towards the new level.
                state.floatValue = if (level > state.floatValue) level else state.floatValue * 0.85f
                Unit
            }
            9 -> {
                val error = p0 as String
                val viewModel = target as NoteListViewModel
                val processing = viewModel.isProcessing
                // The processing flag is cleared before the error is posted, so every error resets
                // it.
                processing.j(null, false)
                // Unless w0 matches the marker text, the fixed suffix is appended. Otherwise the
                // error is posted unchanged.
                val text = if (!l2.p_2.w0(error, "\u672a\u8bc6\u522b\u5230\u6587\u5b57", false))
                    a.a_2.W(error + "\uff08\u9996\u6b21\u4f7f\u7528\u9700\u8054\u7f51\u4e0b\u8f7d\u8bc6\u522b\u6a21\u578b\uff09")
                else
                    error
                viewModel.errorMessages.post(text)
                Unit
            }
            // A collection that holds itself prints a placeholder, because calling toString on it
            // would recurse without end.
            10 -> if (p0 === target) "(this Collection)" else p0.toString()
            11 -> {
                val entry = p0 as Map.Entry<*, *>
                val key = entry.key
                // Both the key and the value get the same self-reference guard.
                val text = StringBuilder().append(if (key === target) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                text.append(if (value !== target) value.toString() else "(this Map)").toString()
            }
            12 -> {
                // true selects "smart" and false selects "off".
                val mode = if (p0 as Boolean) "smart" else "off"
                (target as SettingsViewModel).updateMode(mode)
                Unit
            }
            13 -> {
                val term = p0 as String
                val viewModel = target as CardTreeViewModel
                val card = viewModel.selectedCard.value as CardEntity?
                if (card != null) {
                    // Any running explain job is cancelled first, so only one job writes to
                    // previewState.
                    viewModel.explainJob?.cancel(null)
                    // A preview with empty text is published before the new job starts.
                    val preview = AiPreview(term, "", true)
                    val flow = viewModel.previewState
                    flow.j(null, preview)
                    viewModel.explainJob = o2.A_2.v(b0_2.j(viewModel), null, null, ExplainTermContinuation(viewModel, term, card, null), 3)
                }
                Unit
            }
            14 -> NumberProvenanceGuard.verify(target as String, p0 as P1.p_2)
            15 -> (target as l2.k_2).e(p0 as Int)
            else -> {
                val builder = p0 as a_2
                val serializer = target as y2.d_2
                // The "type" element comes before "value", which fixes their indices 0 and 1.
                a_2.a(builder, "type", j0_2.b)
                a_2.a(
                    builder, "value",
                    a.a_2.n(
                        "kotlinx.serialization.Polymorphic<" + (serializer.a_3 as kotlin.jvm.internal.f_2).b() + ">",
                        n_2.c, arrayOf<g_2>()
                    )
                )
                builder.b = z.e
                Unit
            }
        }
    }
}
