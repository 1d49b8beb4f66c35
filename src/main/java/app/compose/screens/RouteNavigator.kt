/*
 * Turns a callback argument into a route string chosen by kind and navigates the NavHostController
 * there.
 */
package app.compose.screens

import android.net.Uri
import androidx.navigation.NavHostController

class RouteNavigator(
    private val navController: NavHostController,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // A null id is concatenated as "edit/null". Kinds 0, 3, 5 and every unlisted kind
            // behave the same.
            0, 3, 5 -> navController.navigate("edit/" + (p1 as Long?))
            // The Me tab passes a page key; its sync page is the data page.
            1 -> navController.navigate("settings/" + (if (p1 == "sync") "data" else p1 as String))
            // Uri.encode escapes spaces, & and ?, so the query stays a single initialQuery value.
            2 -> navController.navigate("ask?initialQuery=" + Uri.encode(p1 as String))
            4 -> navController.navigate((p1 as Long).toRoute())
            // Popping meeting inclusively means Back from the editor skips the meeting screen.
            6 -> navController.navigate("edit/" + (p1 as Long?)) { popUpTo("meeting") { inclusive = true } }
            7 -> navController.navigate("edit/${p1 as Long}?autoSummarize=true") { popUpTo("meeting") { inclusive = true } }
            else -> navController.navigate("edit/" + (p1 as Long?))
        }
    }
}
