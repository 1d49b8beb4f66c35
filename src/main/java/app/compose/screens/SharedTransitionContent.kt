/*
 * Root content inside a shared transition: it fills the screen with the theme background and hosts
 * the nav graph. The start destination is list only when showList holds true. Null or false starts
 * at onboarding. The graph is built by UiLambda from the same controller and the shared scope.
 */
package app.compose.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.serial.MappingFunction
import app.speech.UiLambda

class SharedTransitionContent(
    private val navController: NavHostController,
    private val showList: State<Boolean?>,
) : @Composable (SharedTransitionScope) -> Unit {
    /**
     * The suppression covers the casts to NavHost's transition lambda types, which are checked
     * only when NavHost invokes them.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(p1: SharedTransitionScope) {
        Box(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        ) {
            // Reading showList.value during composition makes a change to it recompose this
            // content. Forward exit, pop enter and pop exit come from NavLambda kinds 4, 5 and 6.
            NavHost(
                navController = navController,
                startDestination = if (showList.value == true) "list" else "onboarding",
                enterTransition = MappingFunction(28) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
                exitTransition = NavLambda(4) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
                popEnterTransition = NavLambda(5) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
                popExitTransition = NavLambda(6) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
                builder = UiLambda().navGraph(navController, p1),
            )
        }
    }
}
