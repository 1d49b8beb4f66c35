package ui.todo

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.activity.result.ActivityResultLauncher

/**
 * AuroraBackground 的内容：透明背景的 Scaffold，
 * 顶部栏由 [nodeFactory]、[viewModel] 与 [mode] 组成，内容为 [TodoCenterContent]。
 */
class TodoCenterBackdrop(
    private val nodeFactory: () -> Unit,
    private val viewModel: TodoViewModel,
    private val mode: Int,
    private val todos: State<List<Any?>>,
    private val onTodoClick: (TodoUiItem) -> Unit,
    private val context: Context?,
    private val actions: ActivityResultLauncher<String>,
    private val uiState: State<TodoUiStateField>,
    private val filterState: State<TodoFilterStateField>,
    private val dialogState: MutableState<TodoDialogField?>
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) {
        // This object is built anew on each run of invoke, so nothing from an earlier composition
        // is reused before it is called as the top bar.
        val node = Lazy(nodeFactory, viewModel, mode)
        Scaffold(
            containerColor = Color.Transparent,
            topBar         = { node() },
            content        = { padding -> TodoCenterContent(
                todos         = todos,
                viewModel     = viewModel,
                onTodoClick   = onTodoClick,
                context       = context,
                actions       = actions,
                uiState       = uiState,
                filterState   = filterState,
                dialogState   = dialogState
            )(padding) }
        )
    }
}
