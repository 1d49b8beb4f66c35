/*
 * Turns each upstream value into emissions according to kind. Kinds 0 and 1 forward every item of
 * a flow chosen from the value. Kind 2 and higher call target as a suspend function on the value
 * or on its array elements, and emit the single result.
 */
package app.ui.edit

import app.notes.ui.CombinedFlow
import app.notes.ui.NoteListViewModel
import app.notes.ui.SearchMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Flow transform shared by several screens; [kind] selects the behaviour.
class FlowCollectLambda(private val kind: Int, private val target: Any?) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (kind) {
            0 -> {
                val noteId = (value as Number).toLong()
                // An id of zero or below has no saved note, so an empty list is emitted and
                // aiResultDao is not queried.
                val flow =
                    if (noteId > 0) (target as NoteEditViewModel).aiResultDao.observeForNote(noteId)
                    else flowOf(emptyList<Any?>())
                collector.emitAll(flow)
            }
            1 -> {
                val entry = value as Pair<*, *>
                val category = entry.first as String
                val type = entry.second as SearchMode
                val vm = target as NoteListViewModel
                // In AI mode with a non-blank category, the unfiltered note stream is wrapped in
                // CombinedFlow together with that category. Otherwise the category itself filters
                // observeNotes.
                val source =
                    if (
                        type == SearchMode.AI &&
                            !category.isBlank()
                    ) {
                        CombinedFlow(vm.repository.observeNotes(""), vm, category, 0)
                    } else {
                        vm.repository.observeNotes(category)
                    }
                collector.emitAll(source)
            }
            2 -> collector.emit((target as suspend (Any?) -> Any?)(value))
            3 -> {
                val args = value as Array<Any?>
                collector.emit((target as suspend (Any?, Any?, Any?) -> Any?)(args[0], args[1], args[2]))
            }
            else -> {
                val pair = value as Array<Any?>
                collector.emit((target as suspend (Any?, Any?) -> Any?)(pair[0], pair[1]))
            }
        }
    }
}
