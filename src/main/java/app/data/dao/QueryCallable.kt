/*
 * Runs one Room database task as a Callable, chosen by an integer code. A task is either a single
 * insert of an AI result or a Q&A message in its own transaction, a cursor read that maps each row
 * into an entity list, or a batch insert of a list. The source object supplies the database and
 * the insert adapter: a DaoHolder for codes 0 to 3 and a DaoImpl for all other codes. The argument
 * carries the entity, the query or the list. After a read, finalize returns the query to Room's
 * pool.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.data.DaoHolder
import app.data.local.DaoImpl
import com.example.ainote.data.local.AiResultEntity
import com.example.ainote.data.local.QaMessageEntity
import java.util.concurrent.Callable

/**
 * Room task selected by [taskType]: 0 inserts an AI result, 1 reads AI results,
 * 2 inserts a Q&A message, 3 reads Q&A messages, anything else inserts a list of entities.
 */
class QueryCallable(
    val taskType: Int,
    val source: Any?,
    val argument: Any?
) : Callable<Any?> {
    override fun call(): Any? {
        when (taskType) {
            0 -> {
                val dao = source as DaoHolder
                val database = dao.database as RoomDatabase
                // setTransactionSuccessful runs only after insertAndReturnId returns, so if the
                // insert throws, endTransaction in the finally block rolls back instead of
                // committing.
                database.beginTransaction()
                try {
                    // The new row id returned here is what call yields for this task.
                    val result = (dao.dao as EntityInsertAdapter).insertAndReturnId(argument as AiResultEntity)
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    database.endTransaction()
                }
            }
            1 -> {
                // The read runs outside any transaction, and the query arrives as the argument
                // with its arguments already bound.
                val cursor = query((source as DaoHolder).database as RoomDatabase, argument as RoomSQLiteQuery, false, null)
                try {
                    // Each column index is looked up once before the loop, and
                    // getColumnIndexOrThrow throws when a column is absent, so a schema mismatch
                    // fails before any row is mapped.
                    val idIdx = getColumnIndexOrThrow(cursor, "id")
                    val noteIdIdx = getColumnIndexOrThrow(cursor, "noteId")
                    val typeIdx = getColumnIndexOrThrow(cursor, "type")
                    val contentIdx = getColumnIndexOrThrow(cursor, "content")
                    val updatedAtIdx = getColumnIndexOrThrow(cursor, "updatedAt")
                    // The list is sized to the row count up front, and an empty result gives an
                    // empty list, not null.
                    val result = ArrayList<AiResultEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = AiResultEntity(
                            id = cursor.getLong(idIdx),
                            noteId = cursor.getLong(noteIdIdx),
                            type = cursor.getString(typeIdx),
                            content = cursor.getString(contentIdx),
                            updatedAt = cursor.getLong(updatedAtIdx)
                        )
                        result.add(item)
                    }
                    return result
                } finally {
                    // Closing the cursor in finally releases it even when a lookup or a row
                    // mapping throws.
                    cursor.close()
                }
            }
            2 -> {
                val dao = source as DaoHolder
                val database = dao.database as RoomDatabase
                database.beginTransaction()
                try {
                    // This follows the same transaction pattern as task 0, with a Q&A message
                    // entity in place of an AI result.
                    val result = (dao.dao as EntityInsertAdapter).insertAndReturnId(argument as QaMessageEntity)
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    database.endTransaction()
                }
            }
            3 -> {
                // This mirrors task 1, mapping the Q&A message columns instead.
                val cursor = query((source as DaoHolder).database as RoomDatabase, argument as RoomSQLiteQuery, false, null)
                try {
                    val idIdx = getColumnIndexOrThrow(cursor, "id")
                    val questionIdx = getColumnIndexOrThrow(cursor, "question")
                    val answerIdx = getColumnIndexOrThrow(cursor, "answer")
                    val sourceNoteIdsIdx = getColumnIndexOrThrow(cursor, "sourceNoteIds")
                    val createdAtIdx = getColumnIndexOrThrow(cursor, "createdAt")
                    val result = ArrayList<QaMessageEntity>(cursor.count)
                    while (cursor.moveToNext()) {
                        val item = QaMessageEntity(
                            id = cursor.getLong(idIdx),
                            question = cursor.getString(questionIdx),
                            answer = cursor.getString(answerIdx),
                            sourceNoteIds = cursor.getString(sourceNoteIdsIdx),
                            createdAt = cursor.getLong(createdAtIdx)
                        )
                        result.add(item)
                    }
                    return result
                } finally {
                    cursor.close()
                }
            }
            else -> {
                // This branch expects a DaoImpl, whose primary field is the database and whose
                // secondary field is the insert adapter.
                val dao = source as DaoImpl
                val database = dao.primary as RoomDatabase
                // The whole list goes in one transaction, so if any executeInsert throws, none of
                // the entities is committed; an empty list commits with no rows.
                database.beginTransaction()
                try {
                    val adapter = dao.secondary as EntityInsertAdapter
                    val entities = argument as List<*>
                    // One statement is acquired and rebound for each entity instead of being built
                    // per row, and it is released in finally even when an insert fails.
                    val statement = adapter.acquire()
                    try {
                        for (entity in entities) {
                            adapter.bind(statement, entity)
                            statement.executeInsert()
                        }
                    } finally {
                        adapter.release(statement)
                    }
                    database.setTransactionSuccessful()
                    // A batch insert has no result to report, so Unit is returned.
                    return Unit
                } finally {
                    database.endTransaction()
                }
            }
        }
    }

    /**
     * Only tasks 1 and 3 carry a RoomSQLiteQuery, so only they release one, and that query must
     * not be used afterwards; the insert tasks hold an entity or a list, which needs no release.
     */
    fun finalize() {
        when (taskType) {
            1 -> (argument as RoomSQLiteQuery).release()
            3 -> (argument as RoomSQLiteQuery).release()
        }
    }
}
