/*
 * Pairs a note with a Double score; NoteComparator mode 0 sorts these by score, highest first.
 */
package app.search

import com.example.ainote.data.local.NoteEntity

data class ScoredNote(
    val note: NoteEntity,
    val score: Double
)
