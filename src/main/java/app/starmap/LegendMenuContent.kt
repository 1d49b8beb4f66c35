/*
 * Supplies the dropdown items for the legend header menu. Each item first sets the shared
 * menuExpanded flag to false and then runs its callback. The second item is shown only when
 * showSecondItem is true.
 */
package app.starmap

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.material3.Text

internal class LegendMenuContent(
    private val menuExpanded: MutableState<Boolean>,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val showSecondItem: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("\u667a\u80fd\u805a\u7c7b") },
            onClick = remember(onPrimaryClick) {
                // DismissAndRunAction: close the menu, then run the action.
                { menuExpanded.value = false; onPrimaryClick() }
            },
        )
        // ConstellationLegendContent passes isSmartMode here.
        if (showSecondItem) {
            DropdownMenuItem(
                text = { Text("星座图例") },
                onClick = remember(onSecondaryClick) {
                    { menuExpanded.value = false; onSecondaryClick() }
                },
            )
        }
    }
}
