/*
 * Room row for the ai_results table; id 0 lets Room assign the key, and updatedAt defaults to
 * construction time.
 */
package com.example.ainote.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_results")
data class AiResultEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val noteId: Long,
    val type: String,
    val content: String,
    val updatedAt: Long = System.currentTimeMillis()
)
