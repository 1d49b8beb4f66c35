package app.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.ainote.data.local.AiResultEntity

@Composable
fun ColumnScope.AiOutputCardContent(result: AiResultEntity, owner: NoteEditViewModel, draft: MutableState<String>, selectedResult: MutableState<Boolean>) {
    val viewModel = owner
    val text = draft
    val expanded = selectedResult
    // Method references are remembered per view model, so recompositions pass the same callback
    // instances until the view model changes.
    val replaceLambda = remember(viewModel) { viewModel::replaceContentWith }
    val appendLambda = remember(viewModel) { viewModel::appendToContent }
    val todosLambda = remember(viewModel) { viewModel::appendTodosMarkdown }
    val saveCenterLambda = remember(viewModel) { viewModel::saveTodosToCenter }
    // This remember has no keys, so the lambda keeps the draft and selectedResult states captured
    // on first composition.
    val updateLambda = remember {
        { _: Any? ->
            text.value = ""
            expanded.value = false
        }
    }
    AiResultTabContent(result, replaceLambda, appendLambda, todosLambda, saveCenterLambda, updateLambda, Modifier.fillMaxWidth().weight(1f))
}
