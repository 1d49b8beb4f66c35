package ui.todo

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.SettingsRepository
import repository.NoteRepository
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.TodoItemDao
import com.example.ainote.data.local.TodoItemEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The todo centre: the todos of every note with their note titles, filtered by done state; a todo
 * is adopted (checked off, or opened again) and done todos are archived (cleared from the list).
 */
class TodoViewModel(
    val todoItemDao: TodoItemDao,
    val settingsRepository: SettingsRepository,
    val noteRepository: NoteRepository,
    val context: Context,
) : ViewModel() {

    val filter = MutableStateFlow(TodoFilterStateField.ALL)

    /** Every todo labelled with its note's title (the mapping of TodoMappingLambda variant 1). */
    val allTodos: StateFlow<List<TodoUiItem>> =
        combine(todoItemDao.observeAll(), noteRepository.noteDao.observeAll()) { todos, notes -> mapTodos(todos, notes) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val todos: StateFlow<List<TodoUiItem>> = combine(allTodos, filter) { list, f ->
        when (f) {
            TodoFilterStateField.ALL -> list
            TodoFilterStateField.OPEN -> list.filter { !it.isDone }
            TodoFilterStateField.DONE -> list.filter { it.isDone }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val uiState: StateFlow<TodoUiStateField> = settingsRepository.settingsFlow
        .map { TodoUiStateField(it.todoReminderEnabled, it.todoReminderTime) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TodoUiStateField(false, "20:00"))

    private fun mapTodos(todos: List<TodoItemEntity>, notes: List<NoteEntity>): List<TodoUiItem> {
        // Note id to note title; if two notes share an id, the later title wins.
        val titles = LinkedHashMap<Long, String>()
        for (note in notes) titles[note.id] = note.title
        return todos.map { TodoUiItem(it.id, it.text, it.isDone, it.noteId, titles[it.noteId]) }
    }

    fun setFilter(value: TodoFilterStateField) {
        filter.value = value
    }

    /** Checks a todo off, or opens a done one again. */
    fun adopt(id: Long) {
        val item = allTodos.value.firstOrNull { it.id == id } ?: return
        viewModelScope.launch { todoItemDao.setDone(id, !item.isDone) }
    }

    /** Archives the done todos: they leave the centre. */
    fun archive(id: Long) {
        viewModelScope.launch {
            todoItemDao.setDone(id, true)
            clearDoneSuspend(this@TodoViewModel)
        }
    }

    fun setReminderEnabled(enabled: Boolean) {
        viewModelScope.launch {
            val s = settingsRepository.settingsFlow.first()
            settingsRepository.saveSettings(s.copy(todoReminderEnabled = enabled))
        }
    }

    /** Stores the daily reminder time ("HH:mm"). */
    suspend fun saveReminderTime(time: String) {
        val s = settingsRepository.settingsFlow.first()
        settingsRepository.saveSettings(s.copy(todoReminderTime = time))
    }
}

/** Removes every done todo. */
suspend fun clearDoneSuspend(viewModel: TodoViewModel) {
    viewModel.todoItemDao.clearDone()
}
