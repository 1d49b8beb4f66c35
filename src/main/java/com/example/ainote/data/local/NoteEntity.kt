/*
 * Room row for the notes table. Every field but id has a default, both timestamps default to
 * construction time, deletedAt defaults to 0L, and audioPath is the only nullable field.
 */
package com.example.ainote.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
data class NoteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String = "",
    val content: String = "",
    val folder: String = "",
    val isPinned: Boolean = false,
    val audioPath: String? = null,
    val summary: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val deletedAt: Long = 0L
)
