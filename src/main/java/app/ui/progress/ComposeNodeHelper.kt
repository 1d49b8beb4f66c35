package app.ui.progress

/** String building of the compiled screens. */
object ComposeNodeHelper {
    @JvmStatic
    fun buildRouteWithQuery(route: String, query: String): String = route + query

    @JvmStatic
    fun formatTitle(prefix: String, time: String, suffix: String): String = prefix + time + suffix
}
