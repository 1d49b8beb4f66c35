package app.starmap

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.notes.ui.DismissAndRunAction

/**
 * Dropdown entries for the legend's overflow menu. The second entry appears only when
 * showSecondItem is true.
 */
internal class LegendMenuContent(
    private val menuExpanded: MutableState<Boolean>,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val showSecondItem: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { SecondItemLabelContent(showSecondItem)() },
            onClick = remember(onPrimaryClick) {
                DismissAndRunAction(onPrimaryClick, menuExpanded, 1)
            },
        )
        if (showSecondItem) {
            DropdownMenuItem(
                text = StarMapLambdas.secondItemText,
                onClick = remember(onSecondaryClick) {
                    DismissAndRunAction(onSecondaryClick, menuExpanded, 2)
                },
            )
        }
    }
}
