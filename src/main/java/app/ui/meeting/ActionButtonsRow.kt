/*
 * Lays out two text buttons in a row that share the caller's showDialog flag. The first runs a
 * UiActionLambda built from the navigator, that flag, the summary state and the start callback.
 * The second only sets the flag to true.
 */
package app.ui.meeting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.ui.edit.UiActionLambda

@Composable
fun ActionButtonsRow(
    viewModel: MeetingNavigator,
    showDialog: MutableState<Boolean>,
    uiState: State<SummaryUiState>,
    onStart: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TextButton(
            onClick = remember(viewModel, uiState, onStart) {
                UiActionLambda(viewModel, showDialog, uiState, onStart)
            },
            content = MeetingScreenLambdas.snackbarLambda
        )

        TextButton(
            onClick = { showDialog.value = true },
            content = MeetingScreenLambdas.listItemLambda
        )
    }
}
