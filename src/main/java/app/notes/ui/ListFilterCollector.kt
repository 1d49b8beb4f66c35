/*
 * Implements one FlowCollector whose behaviour is chosen by caseIndex, with the three untyped
 * fields reinterpreted in each case. Case 0 tracks scroll direction into a visibility flag. Case 1
 * formats a note list and passes it on. Case 2 accumulates streamed text into an AI preview. Case
 * 3 emits only when a key changes, case 4 drops values while a predicate holds, and any other
 * index emits in another coroutine context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.notes.ui

import androidx.compose.runtime.MutableState
import app.ui.cardtree.AiPreview
import com.example.ainote.data.local.NoteEntity
import app.ui.cardtree.CardTreeViewModel
import kotlinx.coroutines.flow.DistinctFlowImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/** Flow collector shared by several flows; [caseIndex] selects what a collected value does. */
internal class ListFilterCollector : FlowCollector<Any?> {
    @JvmField
    public val indexRef: Any?
    @JvmField
    public val offsetRef: Any?
    @JvmField
    public val stateHolder: Any?

    @JvmField
    public val caseIndex: Int

    /**
     * Stores the arguments unchanged; nothing checks that their types match caseIndex, so a
     * mismatch fails with a ClassCastException only at the first emit.
     */
    public constructor(indexRef: Any?, offsetRef: Any?, stateHolder: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.indexRef = indexRef
        this.offsetRef = offsetRef
        this.stateHolder = stateHolder
    }

    /**
     * Builds case 5: indexRef holds the context, offsetRef holds its thread context elements, and
     * stateHolder holds a lambda forwarding each item to collector.
     */
    public constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        this.caseIndex = 5
        this.indexRef = context
        this.offsetRef = threadContextElements(context)
        val emitToCollector: suspend (Any?) -> Unit = { item -> collector.emit(item) }
        this.stateHolder = emitToCollector
    }

    public override suspend fun emit(value: Any?) {
        when (this.caseIndex) {
            0 -> {
                val (v1: Int, v2: Int) = value as Pair<Int, Int>
                val indexRef: Ref.IntRef = this.indexRef as Ref.IntRef
                val offsetRef: Ref.IntRef = this.offsetRef as Ref.IntRef
                val onVisibilityChanged: MutableState<Boolean> = this.stateHolder as MutableState<Boolean>
                // Scrolling further down hides, scrolling back up shows; offset jitter of up to 4px is ignored
                val v1move: Boolean = v1 > indexRef.element || (v1 == indexRef.element && v2 > offsetRef.element + 4)
                val v2move: Boolean = v1 < indexRef.element || (v1 == indexRef.element && v2 < offsetRef.element - 4)
                // Example: with last position (3, 120), (3, 123) moves neither way and only
                // updates the stored offset, (3, 130) hides, and (2, 500) shows.
                if (v1move) {
                    onVisibilityChanged.value = false
                } else if (v2move) {
                    onVisibilityChanged.value = true
                }
                indexRef.element = v1
                offsetRef.element = v2
            }
            1 -> {
                val remaining: List<NoteEntity> = value as List<NoteEntity>
                val collector: FlowCollector<Any?> = this.indexRef as FlowCollector<Any?>
                val stateHolder: NoteListViewModel = this.offsetRef as NoteListViewModel
                val query: String = this.stateHolder as String
                // Formats the whole list for query with Int.MAX_VALUE as the third argument, then
                // passes the result downstream.
                val result = stateHolder.contextFormatter.format(query, remaining, Int.MAX_VALUE)
                collector.emit(result)
            }
            2 -> {
                val chunk: String = value as String
                val indexRef: StringBuilder = this.indexRef as StringBuilder
                // The builder keeps every chunk seen so far, so each preview carries the full text
                // accumulated up to this chunk, paired with the string from stateHolder and true.
                indexRef.append(chunk)
                val stateHolder: CardTreeViewModel = this.offsetRef as CardTreeViewModel
                val finalText: String = indexRef.toString()
                val value: String = this.stateHolder as String
                stateHolder.pendingState.value = AiPreview(value, finalText, true)
            }
            3 -> {
                val filter: DistinctFlowImpl<Any?> = this.indexRef as DistinctFlowImpl<Any?>
                // The key, not the value, is compared and remembered; the full value is what gets
                // emitted.
                val filterField: Any? = (filter.keySelector as (Any?) -> Any?)(value)
                val valCell: Ref.ObjectRef<Any?> = this.offsetRef as Ref.ObjectRef<Any?>
                val lastVal: Any? = valCell.element
                // Emit only when the key differs from the previous one (or nothing was emitted yet)
                if (lastVal === NULL || !(filter.areEquivalent as (Any?, Any?) -> Boolean)(lastVal, filterField)) {
                    // NULL is the sentinel for "no key stored yet", so a first key that is null is
                    // still emitted.
                    valCell.element = filterField
                    (this.stateHolder as FlowCollector<Any?>).emit(value)
                }
            }
            4 -> {
                val flag: Ref.BooleanRef = this.indexRef as Ref.BooleanRef
                val collector: FlowCollector<Any?> = this.offsetRef as FlowCollector<Any?>
                // Once the gate is open the predicate is never called again, even for values that
                // would satisfy it.
                if (flag.element) {
                    collector.emit(value)
                } else {
                    // Values are dropped while the predicate holds; the first failing value opens the gate
                    val condition: suspend (Any?) -> Boolean = this.stateHolder as suspend (Any?) -> Boolean
                    if (!condition(value)) {
                        flag.element = true
                        collector.emit(value)
                    }
                }
            }
            else -> {
                // Emits value with indexRef's context installed without redispatch, using
                // offsetRef's thread-context elements and the forwarding lambda built by the
                // second constructor.
                withContextUndispatched(
                    this.indexRef as CoroutineContext,
                    value,
                    this.offsetRef as Any,
                    this.stateHolder as suspend (Any?) -> Unit,
                )
            }
        }
    }
}
