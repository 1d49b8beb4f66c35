package app.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ui.todo.TodoViewModel
import ui.todo.TodoRow
import ui.todo.TodoUiItem

/**
 * Captured values of two composable lambdas: the weekly report top bar action
 * and the content of a todo card.
 */
class ScreenLambdaF(private val first: Any, private val second: Any, private val third: Any) {

    @Composable
    fun RowScope.GlassTopBarAction(){
        // The three captured values mean different things in each composable. Here they must be
        // the view model, the report state and a State for the button content, or the casts throw
        // ClassCastException.
        val viewModel = first as WeeklyReportViewModel
        val reportState = second as State<ReportState>
        // Reading value during composition makes the bar recompose when the report state changes.
        val reportStateValue = reportState.value
        // The save action is only offered once the report has loaded.
        if (reportStateValue is SuccessState) {
            TextButton(
                onClick = {
                    viewModel.saveAsNote()
                },
                content = { AiUiState.saveLabel((third as State<*>).value as Boolean) }
            )
        }
    }
    @Composable
    fun ColumnScope.GlassCardContent(){
        val todo = first as TodoUiItem
        val viewModel = second as TodoViewModel
        TodoRow(
            item = todo,
            onAdopt = remember(viewModel, todo) { { viewModel.adopt(todo.id) } },
            onWried = { viewModel.archive(todo.id) },
            onClick = { (third as (TodoUiItem) -> Unit)(todo) }
        )
    }
}
