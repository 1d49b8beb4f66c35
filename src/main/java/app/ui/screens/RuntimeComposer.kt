/*
 * Shows the weekly report route by handing its three navigation callbacks and the optional
 * modifier unchanged to WeeklyReportScreen.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.compose.WeeklyReportScreen

/** The weekly report route. */
object RuntimeComposer {
    @Composable
    fun render(onOpenStarMap: () -> Unit, onOpenMeeting: () -> Unit, onOpenLambdas: () -> Unit, modifier: Modifier?) =
        WeeklyReportScreen(onOpenStarMap, onOpenMeeting, onOpenLambdas, modifier)
}
