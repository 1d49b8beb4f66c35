package ui.todo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AuroraBackground
import app.ui.progress.GlassCard
import app.ui.edit.SwitchTask
import app.ui.progress.GlassComponents
import kotlinx.coroutines.launch

/**
 * The todo centre (route "todo"): the todos of every note, filtered; checking one off adopts it,
 * done ones are archived; tapping a todo opens its note ([onOpenCard] gets the note id).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TodoCenterScreen(onBack: () -> Unit, onOpenCard: (Long) -> Unit, modifier: Modifier?, viewModel: TodoViewModel = hiltViewModel()) {
    // The flows are kept as State objects and passed down, so each value is read where it is used.
    val todos = viewModel.todos.collectAsState()
    val uiState = viewModel.uiState.collectAsState()
    val filterState = viewModel.filter.collectAsState()
    // null means no dialog is open, and only one dialog can show at a time.
    val dialogState = remember { mutableStateOf<TodoDialogField?>(null) }
    val context = LocalContext.current
    // This scope outlives each click, so clearDoneSuspend keeps running after the dialog closes.
    // It is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Turning the reminder on asks for the notification permission first where the system has one.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.setReminderEnabled(true)
    }
    when (dialogState.value) {
        TodoDialogField.REMINDER_TIME -> {
            // reminderTime is read as hour and minute split by a colon, and a missing or
            // non-numeric part falls back. For example, "7" gives 7:00 and "x:y" gives 20:00. The
            // last argument makes the picker 24-hour.
            val parts = uiState.value.reminderTime.split(":")
            // Remembered on first entry, so the picker starts from the stored time, and later
            // changes to reminderTime don't reset it while it is open.
            val timeState = rememberTimePickerState(parts.getOrNull(0)?.toIntOrNull() ?: 20, parts.getOrNull(1)?.toIntOrNull() ?: 0, true)
            // SwitchTask 10 saves the time and closes the picker through its own flag.
            val showPicker = remember { mutableStateOf(true) }
            // Once the flag turns false, the dialog is skipped and a SideEffect clears dialogState
            // after this composition, which keeps that write out of composition itself.
            if (showPicker.value) AlertDialog(
                onDismissRequest = { dialogState.value = null },
                text = { TimePicker(state = timeState) },
                confirmButton = { TextButton(onClick = SwitchTask(viewModel, timeState, showPicker, 10)) { Text("确定") } },
                dismissButton = { TextButton(onClick = { dialogState.value = null }) { Text("取消") } },
            ) else SideEffect { dialogState.value = null }
        }
        // The confirm button closes the dialog before the clearing starts, so the dialog does not
        // wait for the suspend call.
        TodoDialogField.CLEAR_DONE -> AlertDialog(
            onDismissRequest = { dialogState.value = null },
            title = { Text("清空已完成的待办？") },
            confirmButton = {
                TextButton(onClick = {
                    dialogState.value = null
                    scope.launch { clearDoneSuspend(viewModel) }
                }) { Text("清空") }
            },
            dismissButton = { TextButton(onClick = { dialogState.value = null }) { Text("取消") } },
        )
        // No dialog is open, so nothing extra is drawn.
        null -> {}
    }
    // A null modifier falls back to a plain Modifier.
    AuroraBackground(modifier ?: Modifier) {
        TodoCenterBackdrop(
            nodeFactory = onBack,
            viewModel = viewModel,
            mode = 0,
            todos = todos,
            onTodoClick = { onOpenCard(it.noteId) },
            context = context,
            actions = launcher,
            uiState = uiState,
            filterState = filterState,
            dialogState = dialogState,
        )(this)
    }
}

/** The centre's top bar: title and back button. */
class Lazy(private val onBack: () -> Unit, private val viewModel: TodoViewModel, private val mode: Int) : @Composable () -> Unit {
    /**
     * Called as a composable function value, so an instance can be passed wherever a top-bar
     * lambda is expected.
     */
    @Composable
    override fun invoke() {
        GlassComponents.GlassTopBar(
            title = { Text("待办中心") },
            navigationIcon = {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
            },
        )
    }
}

/** The filter card: all / open / done, the daily reminder and clearing the done todos. */
@Composable
fun ColumnScope.AppShapes(
    context: Context?,
    actions: ActivityResultLauncher<String>,
    viewModel: TodoViewModel,
    uiState: State<TodoUiStateField>,
    filterState: State<TodoFilterStateField>,
    dialogState: MutableState<TodoDialogField?>,
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Each chip is selected when the filter flow equals its value. A tap only asks the
            // view model, and the chip changes once the flow emits.
            FilterChip(selected = filterState.value == TodoFilterStateField.ALL, onClick = { viewModel.setFilter(TodoFilterStateField.ALL) }, label = { Text("全部") })
            FilterChip(selected = filterState.value == TodoFilterStateField.OPEN, onClick = { viewModel.setFilter(TodoFilterStateField.OPEN) }, label = { Text("未完成") })
            FilterChip(selected = filterState.value == TodoFilterStateField.DONE, onClick = { viewModel.setFilter(TodoFilterStateField.DONE) }, label = { Text("已完成") })
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Tapping the time text opens the picker dialog through dialogState.
            Text(
                "每日提醒 " + uiState.value.reminderTime,
                modifier = Modifier.weight(1f).clickable { dialogState.value = TodoDialogField.REMINDER_TIME },
                style = MaterialTheme.typography.bodyMedium,
            )
            // The permission is requested only when turning on, from API 33, with a non-null
            // context, and while it is not yet granted. Turning off, and every other case, goes
            // straight to the view model. A denied request leaves the reminder off, because the
            // launcher's callback acts only on a grant.
            Switch(checked = uiState.value.reminderEnabled, onCheckedChange = { on ->
                val needsPermission = on && Build.VERSION.SDK_INT >= 33 && context != null &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                if (needsPermission) actions.launch(Manifest.permission.POST_NOTIFICATIONS) else viewModel.setReminderEnabled(on)
            })
        }
        // This only opens the confirm dialog; the clearing itself runs from that dialog.
        TextButton(onClick = { dialogState.value = TodoDialogField.CLEAR_DONE }) { Text("清空已完成") }
    }
}

/** One todo: the check box adopts it, the text and its note's title open the note, a done one can be archived. */
@Composable
fun TodoRow(item: TodoUiItem, onAdopt: () -> Unit, onWried: () -> Unit, onClick: () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The box's new value is ignored. Any tap calls onAdopt, and the caller decides what
            // that does to the item.
            Checkbox(checked = item.isDone, onCheckedChange = { onAdopt() })
            // weight(1f) gives the text column the row's free width, so the archive button keeps
            // its own size at the end.
            Column(modifier = Modifier.weight(1f).clickable(onClick = onClick).padding(vertical = 8.dp)) {
                Text(
                    item.text,
                    style = MaterialTheme.typography.bodyMedium,
                    textDecoration = if (item.isDone) TextDecoration.LineThrough else null,
                )
                // A null noteTitle picks the deleted-note label, a blank one picks the no-title
                // label, and any other title shows as it is.
                Text(
                    "来自：" + (item.noteTitle?.ifBlank { "无标题" } ?: "已删除的笔记"),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Archiving is offered only for done items.
            if (item.isDone) TextButton(onClick = onWried) { Text("归档") }
        }
    }
}
