/*
 * Maps a list index to the transformed item at that index.
 */
package app.ui.lambdas

class MappedItemLambda(private val transform: (Any?) -> Any?, private val items: List<Any?>, private val mode: Int) : Function1<Int, Any?> {
    override fun invoke(index: Int) = transform(items[index])
}
