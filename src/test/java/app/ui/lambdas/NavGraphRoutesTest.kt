/*
 * Replaces MainActivity's content with SharedTransitionContent inside a SharedTransitionLayout and
 * captures its NavHostController through rememberNavController. The test then compares the graph's
 * routes with a fixed set of 18 patterns and checks the starting destination. Route strings
 * include their argument placeholders, so renaming or adding an argument changes the expected set.
 */
package app.ui.lambdas

import androidx.activity.compose.setContent
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.compose.screens.SharedTransitionContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The app's NavHost (SharedTransitionContent over UiLambda.navGraph) holds all 18 routes. */
@RunWith(RobolectricTestRunner::class)
class NavGraphRoutesTest : AppTestBase() {
    @Test
    fun theNavHostHoldsAllEighteenRoutes() {
        var navController: NavHostController? = null
        launch()
        scenario!!.onActivity { activity ->
            activity.setContent {
                // The controller is captured into the outer var so it can be read outside
                // composition.
                val controller = rememberNavController().also { navController = it }
                // SharedTransitionContent returns a function of the SharedTransitionScope, called
                // here with the layout's own scope.
                SharedTransitionLayout { SharedTransitionContent(controller, mutableStateOf(true))(this) }
            }
        }
        // The graph exists only once the NavHost has composed, which a current back stack entry
        // proves.
        compose.waitUntil(60_000) { navController?.currentBackStackEntry != null }
        // NavGraph iterates its direct destinations; toSet makes order irrelevant, and routes
        // inside a nested graph would not be listed.
        val routes = navController!!.graph.map { it.route }.toSet()
        assertEquals(
            setOf(
                "onboarding", "list", "starmap", "recycle_bin", "todo", "report", "meeting",
                "ask?initialQuery={initialQuery}", "tree?cardId={cardId}&noteId={noteId}&source={source}",
                "edit/{noteId}?autoSummarize={autoSummarize}", "settings", "settings/account", "settings/ai",
                "settings/data", "settings/appearance", "settings/about", "api_config", "login",
            ),
            routes,
        )
        // "onboarding" is in the graph, but this setup starts on "list".
        assertEquals("list", navController!!.currentDestination?.route)
    }
}
