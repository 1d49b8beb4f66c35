package app.ui.edit

import com.example.ainote.data.local.TodoItemEntity

class InsertTodoItems(private val repository: NoteEditViewModel, private val texts: List<String>) {
    suspend operator fun invoke() {
        repository.saveNote()
        // A negative noteId is stored as 0, and an id of 0 or more passes through unchanged.
        val items =
            texts.map { text ->
                TodoItemEntity(
                    noteId = repository.noteId.takeIf { id -> id >= 0 } ?: 0L,
                    text = text
                )
            }
        repository.todoItemDao.insertAll(items)
    }
}
