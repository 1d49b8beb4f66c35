/*
 * Adapts a two-argument action into a one-argument callback: the value is read as a number, used
 * as an index, and action receives that index with the matching item.
 */
package app.notes.ui

class IndexedItemAction(
    private val mode: Int,
    private val action: Function2<Int, Any?, Unit>,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0, 1 -> {
                // An index outside items throws IndexOutOfBoundsException, and a value that is not
                // a Number throws ClassCastException.
                val index = (value as Number).toInt()
                return action(index, items[index])
            }
            else -> {
                val index = (value as Number).toInt()
                return action(index, items[index])
            }
        }
    }
}
