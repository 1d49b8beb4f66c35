package app.ui.lambdas

/**
 * The lookup still throws for an index outside items.
 */
class ItemIgnoringLambda(private val items: List<Any?>, private val mode: Int) : Function1<Int, Any?> {
    // Looks up the item at the index and yields no content type
    override fun invoke(index: Int): Any? { items[index]; return null }
}
