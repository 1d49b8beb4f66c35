/*
 * Renders one navigation destination. NavHost calls it with the animated scope and the back stack
 * entry. It passes on the shared transition scope given at construction and the per-call animated
 * scope, so either screen can animate shared elements. Every navigation callback is a small
 * function object built from the same NavHostController and a numeric selector.
 */
package app.compose.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.speech.NavigationCallback
import app.ui.edit.NoteEditScreen
import app.notes.ui.NoteListScreen

/**
 * kind 0 renders the edit screen and any other value renders the list, whose callbacks go by
 * position. Each callback's number selects a branch in NavigationAction, RouteNavigator or NavigationCallback,
 * so changing a number changes where that callback navigates.
 */
class ComposableRouteLambda(
    private val navController: NavHostController,
    private val sharedScope: SharedTransitionScope,
    private val kind: Int,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The kind is fixed at construction, so one instance always renders the same screen.
        // Neither branch reads the back stack entry.
        if (kind == 0) {
            // onOpenMeeting is a NavigationCallback from another package, so its selector 4 is
            // read by that class's branches, not by NavigationAction's.
            NoteEditScreen(
                onBack = NavigationAction(navController, 2),
                onFullScreen = NavigationAction(navController, 3),
                onOpenMeeting = NavigationCallback(navController, 4),
                sharedScope = sharedScope,
                animatedScope = animatedScope,
            )
        } else {
            // The RouteNavigator selectors 0, 1 and 2 open edit/<id>, settings/<page> and an ask
            // query. Because the arguments are positional, swapping two of them silently swaps
            // what those list actions do.
            NoteListScreen(
                RouteNavigator(navController, 0),
                RouteNavigator(navController, 1),
                NavigationAction(navController, 10),
                RouteNavigator(navController, 2),
                NavigationAction(navController, 11),
                NavigationAction(navController, 12),
                NavigationAction(navController, 13),
                NavigationAction(navController, 14),
                NavigationAction(navController, 15),
                NavigationAction(navController, 8),
                NavigationAction(navController, 9),
                sharedScope,
                animatedScope,
            )
        }
    }
}
