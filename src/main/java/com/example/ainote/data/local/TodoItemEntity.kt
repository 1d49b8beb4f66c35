package com.example.ainote.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A to-do line taken from a note. isDone is stored as 0 or 1; noteId is 0 when the item belongs to
 * no saved note.
 */
@Entity(tableName = "todo_items")
data class TodoItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val text: String,
    val isDone: Boolean = false,
    val noteId: Long = 0,
    val createdAt: Long = System.currentTimeMillis()
)
