package ui.todo

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.GlassCard
import androidx.activity.result.ActivityResultLauncher

/**
 * Scaffold 的内容：顶部为筛选卡片，
 * 待办为空时显示提示文字，否则显示待办列表。
 */
class TodoCenterContent(
    private val todos: State<List<Any?>>,
    private val viewModel: TodoViewModel,
    private val onTodoClick: (TodoUiItem) -> Unit,
    private val context: Context?,
    private val actions: ActivityResultLauncher<String>,
    private val uiState: State<TodoUiStateField>,
    private val filterState: State<TodoFilterStateField>,
    private val dialogState: MutableState<TodoDialogField?>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 16 dp horizontal padding matches the list's content padding, so the card edges
            // line up with the rows.
            GlassCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp)
            ) {
                AppShapes(
                    context = context,
                    actions = actions,
                    viewModel = viewModel,
                    uiState = uiState,
                    filterState = filterState,
                    dialogState = dialogState
                )
            }
            val todoList = todos.value
            // weight(1f) gives both branches the height left under the card, which centres the
            // hint vertically in that space.
            if (todoList.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "暂无待办，可在笔记编辑页用「提取待办」加入",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(todoList, key = { (it as TodoUiItem).id }) { item ->
                        val i = item as TodoUiItem
                        // Each lambda captures the cast item, so the view model gets that row's
                        // id; onWried triggers archive.
                        TodoRow(
                            item   = i,
                            onAdopt = { viewModel.adopt(i.id) },
                            onWried    = { viewModel.archive(i.id) },
                            onClick    = { onTodoClick(i) }
                        )
                    }
                }
            }
        }
    }
}
