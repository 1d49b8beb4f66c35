/*
 * Room row for the qa_messages table. question and answer must be given, id 0 lets Room assign the
 * key, and createdAt defaults to construction time.
 */
package com.example.ainote.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "qa_messages")
data class QaMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val question: String,
    val answer: String,
    val sourceNoteIds: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
