package app.speech

import androidx.navigation.NavHostController
import app.compose.screens.LongStrings

/** Two-argument navigation callbacks; kind 4 opens a note's card tree: (noteId, source). */
class NavigationCallback(private val navController: NavHostController, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            4 -> navController.navigate(LongStrings.format(noteId = p1 as Long, source = p2 as String))
        }
    }
}
