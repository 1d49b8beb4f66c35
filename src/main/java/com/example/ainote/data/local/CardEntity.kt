/*
 * Room row for the cards table. noteId may be null, parentId, depth and childOrder default to 0,
 * and createdAt defaults to construction time.
 */
package com.example.ainote.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cards")
data class CardEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val parentId: Long = 0,
    val noteId: Long? = null,
    val term: String = "",
    val title: String,
    val content: String,
    val depth: Int = 0,
    val childOrder: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
)
