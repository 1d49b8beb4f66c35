package app.speech

import com.example.ainote.data.local.NoteEntity
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import app.coroutines.ProcessResult
import ui.todo.TodoUiItem

// Two-argument callbacks: list keys, speech segment decoding and coroutine context folds.
class ReducerLambda {
    fun invoke(first: Int, second: Int) {
    }

    fun invoke(first: Long, second: Int) {
    }

    // Decodes one 16 kHz audio segment and returns the trimmed recognition text.
    inline fun invoke(recognizer: OfflineRecognizer, samples: FloatArray): String {
        val stream = recognizer.createStream()
        // The stream is released in finally, so it is freed even when accepting samples or
        // decoding throws.
        try {
            stream.acceptWaveform(samples, 16000)
            recognizer.decode(stream)
            val r = recognizer.getResult(stream)
            return r.text.trim()
        } finally {
            stream.release()
        }
    }

    /**
     * Ignores the accumulator, so a fold over notes ends with the last note's id.
     */
    inline fun invoke(acc: Int, it: NoteEntity): Int {
        return it.id
    }

    /**
     * For example, folding elements A then B from "" gives "A, B".
     */
    inline fun invoke(acc: String, e: CoroutineContext.Element): String =
        if (acc.isEmpty()) e.toString() else "$acc, $e"

    /**
     * Adds an element and replaces any element that has the same key. For example, adding D to (A,
     * interceptor I) gives ((A, D), I), and a context holding only D's key gives just D.
     */
    fun makeCombinedContextElementCollection(
        elementCollection: CoroutineContext,
        addedContextElement: CoroutineContext.Element
    ): CoroutineContext {
        val left = elementCollection.minusKey(addedContextElement.key)
        if (left === EmptyCoroutineContext) return addedContextElement
        // make sure interceptor is always last in the context (and thus takes priority)
        val interceptor = left[ContinuationInterceptor] ?: return CombinedContext(left, addedContextElement)
        val leftWithoutInterceptor = left.minusKey(ContinuationInterceptor)
        return if (leftWithoutInterceptor === EmptyCoroutineContext) CombinedContext(addedContextElement, interceptor)
        else CombinedContext(CombinedContext(leftWithoutInterceptor, addedContextElement), interceptor)
    }

    inline fun noteKey(c: Int, it: NoteEntity): Int {
        val id = it.id
        return id
    }

    inline fun invoke(currentId: Int, item: TodoUiItem): Int = item.itemId

    fun filter(predicate: Boolean, element: CoroutineContext.Element): Boolean = predicate

    fun plusElement(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext =
        context + element

    fun invoke(left: CoroutineContext, right: CoroutineContext.Element): CoroutineContext = left + right

    fun invoke(old: Any?, new: Any?): Boolean = old == new

    inline fun invoke(count: Int, element: CoroutineContext.Element): Int = count + 1

    // Counts thread context elements; a single element is kept as is while the count is 0.
    fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element is ThreadContextElement<*>) {
            // A non-Int accumulator counts as 1. Starting from 0, the first thread element is
            // returned as is, and a second one makes 1 + 1 = 2.
            val inCount = countOrElement as? Int ?: 1
            return if (inCount == 0) element else inCount + 1
        }
        return countOrElement
    }

    /**
     * Keeps the first thread context element found; later elements never replace it.
     */
    fun invoke(
        previous: ThreadContextElement<*>?,
        element: CoroutineContext.Element
    ): ThreadContextElement<*>? {
        if (previous != null) return previous
        return if (element is ThreadContextElement<*>) element else null
    }

    /**
     * Installs each thread context element on the current thread and saves the old value it
     * returns at the same index as the element. The index then moves on, so both arrays must have
     * room for every thread element.
     */
    fun invoke(state: ProcessResult, element: CoroutineContext.Element): ProcessResult {
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            element as ThreadContextElement<Any?>
            val oldValue = element.updateThreadContext(state.context)
            state.values[state.index] = oldValue
            state.elements[state.index++] = element
        }
        return state
    }
}
