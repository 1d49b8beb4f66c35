/*
 * Renders one navigation destination, picking the screen to show from a fixed integer index. Each
 * instance holds a nav controller and an index, and is itself a composable function of the
 * animated scope and back-stack entry, so a nav graph destination can call it directly. Screens
 * never receive the controller itself; they receive callback objects (ScreenLambdaE,
 * RouteNavigator, ScreenLambdaJ), each built from the controller plus a number. The settings
 * branches first look up the "list" back-stack entry, so that they share one SettingsViewModel
 * with that entry.
 */
package app.compose.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.ui.cardtree.CardTreeScreen
import app.ui.lambdas.AskScreen
import app.ui.login.LoginActionButton
import app.ui.meeting.MeetingScreen
import app.ui.recycle.RecycleBinScreen
import app.ui.screens.Checks
import app.ui.screens.RuntimeComposer
import app.ui.settings2.SettingsViewModel
import app.ui.settings2.settingsAboutScreen
import app.ui.settings2.settingsAccountScreen
import app.ui.settings2.settingsAiScreen
import app.ui.settings2.settingsAppearanceScreen
import app.ui.settings2.settingsDataScreen
import app.starmap.starMapScreen
import androidx.navigation.NavHostController as D_2
import ui.todo.TodoCenterScreen

/** The settings pages share the view model of the list entry. */
private fun D_2.f() = getBackStackEntry("list")

/**
 * The index is fixed at construction, so the same instance shows the same branch on every
 * recomposition. Only the back-stack entry passed to invoke changes which view model owner the
 * settings branches pick.
 */
class NavHostComposables(
    @JvmField val navController: D_2,
    @JvmField val index: Int,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Indices 0 to 14 each select one screen. Any other value, including a negative one, falls
        // through to AskScreen in the else branch.
        when (index) {
    0 -> {
        CardTreeScreen(
            onNavigateToAsk =
            ScreenLambdaE(
                navController,
                1,
            ),
            modifier =
            null,
        )
    }
    1 -> {
        // Index 1 draws nothing and navigates up once. Keying LaunchedEffect on the constant Unit
        // makes it run when this content enters composition, not again on each recomposition.
        LaunchedEffect(Unit) { navController.navigateUp() }
    }
    2 -> {
        // Scope the view model to the controller's entry, or to this entry if that lookup fails.
        val parentEntry = remember(backStackEntry) {
            // getBackStackEntry throws when no entry with that route is on the back stack, and
            // runCatching turns that into the fallback. Keying remember on backStackEntry repeats
            // the lookup only when the entry changes.
            runCatching { navController.f() }.getOrDefault(backStackEntry)
        }
        // The account page gets three separate callbacks, numbered 4, 5 and 6, plus the view model
        // owned by the entry chosen above.
        settingsAccountScreen(
            ScreenLambdaE(navController, 4),
            ScreenLambdaE(navController, 5),
            ScreenLambdaE(navController, 6),
            hiltViewModel<SettingsViewModel>(parentEntry),
        )
    }
    3 -> {
        // Cases 3 and 5 to 8 repeat the same owner lookup. When the fallback is used, the
        // SettingsViewModel is owned by this destination alone and shares no state with the list
        // entry.
        val parentEntry = remember(backStackEntry) {
            runCatching { navController.f() }.getOrDefault(backStackEntry)
        }
        settingsAiScreen(
            ScreenLambdaE(navController, 7),
            hiltViewModel<SettingsViewModel>(parentEntry),
        )
    }
    4 -> {
        // Unlike the settings branches, index 4 creates no view model; it only passes a callback
        // numbered 0.
        Checks.checkPrimary(
            onNavigateToCardTree =
            ScreenLambdaE(
                navController,
                0,
            ),
            modifier =
            null,
        )
    }
    5 -> {
        val parentEntry = remember(backStackEntry) {
            runCatching { navController.f() }.getOrDefault(backStackEntry)
        }
        settingsDataScreen(
            ScreenLambdaE(navController, 16),
            ScreenLambdaE(navController, 17),
            hiltViewModel<SettingsViewModel>(parentEntry),
        )
    }
    6 -> {
        val parentEntry = remember(backStackEntry) {
            runCatching { navController.f() }.getOrDefault(backStackEntry)
        }
        settingsAppearanceScreen(
            ScreenLambdaE(navController, 18),
            hiltViewModel<SettingsViewModel>(parentEntry),
        )
    }
    7 -> {
        val parentEntry = remember(backStackEntry) {
            runCatching { navController.f() }.getOrDefault(backStackEntry)
        }
        settingsAboutScreen(
            ScreenLambdaE(navController, 19),
            hiltViewModel<SettingsViewModel>(parentEntry),
        )
    }
    8 -> {
        val parentEntry = remember(backStackEntry) {
            runCatching { navController.f() }.getOrDefault(backStackEntry)
        }
        Checks.checkSecondary(
            ScreenLambdaE(navController, 20),
            hiltViewModel<SettingsViewModel>(parentEntry),
        )
    }
    9 -> {
        LoginActionButton(
            onSettings =
            ScreenLambdaE(
                navController,
                21,
            ),
            modifier =
            null,
        )
    }
    10 -> {
        // Index 10 pairs one ScreenLambdaE callback with two RouteNavigator callbacks. Across
        // cases 10, 12, 14 and else, the RouteNavigator numbers run 3 to 8 with no repeats.
        starMapScreen(
            onNavigateToCardTree =
            ScreenLambdaE(
                navController,
                22,
            ),
            onOpenCard =
            RouteNavigator(navController, 3),
            onOpenPerson =
            RouteNavigator(navController, 4),
            modifier =
            null,
        )
    }
    11 -> {
        RecycleBinScreen(
            onBack =
            ScreenLambdaE(
                navController,
                23,
            ),
            modifier =
            null,
        )
    }
    12 -> {
        TodoCenterScreen(
            onBack =
            ScreenLambdaE(
                navController,
                24,
            ),
            onOpenCard =
            RouteNavigator(navController, 5),
            modifier =
            null,
        )
    }
    13 -> {
        // RuntimeComposer.render receives three distinct ScreenLambdaE callbacks, numbered 25, 26
        // and 27, one for each destination it can open.
        RuntimeComposer.render(
            onOpenStarMap =
            ScreenLambdaE(
                navController,
                25,
            ),
            onOpenMeeting =
            ScreenLambdaE(
                navController,
                26,
            ),
            onOpenLambdas =
            ScreenLambdaE(
                navController,
                27,
            ),
            modifier =
            null,
        )
    }
    14 -> {
        MeetingScreen(
            onBack =
            ScreenLambdaE(
                navController,
                28,
            ),
            onOpenCard =
            RouteNavigator(navController, 6),
            onOpenPerson =
            RouteNavigator(navController, 7),
            modifier =
            null,
        )
    }
    else -> {
        // Only this fallback branch uses ScreenLambdaJ, numbered 0 and 1, alongside one
        // ScreenLambdaE and one RouteNavigator callback.
        AskScreen(
            onBack =
            ScreenLambdaE(
                navController,
                29,
            ),
            onOpenSource =
            RouteNavigator(navController, 8),
            onNavigateToLambdaStudio =
            ScreenLambdaJ(navController, 0),
            onNavigateToWebServer =
            ScreenLambdaJ(navController, 1),
            modifier =
            null,
        )
    }
}
}
}
