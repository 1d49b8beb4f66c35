package app.data

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.data.dao.EntityInsertAdapter
import app.data.dao.QueryCallable
import app.data.dao.StatementDeleteUpdate
import app.data.dao.StatementExecCallable
import app.data.dao.TransactionCallable
import app.room.RoomCalls
import com.example.ainote.data.local.AiResultDao
import com.example.ainote.data.local.AiResultEntity
import com.example.ainote.data.local.QaMessageDao
import com.example.ainote.data.local.QaMessageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of [AiResultDao] (kind 3) and [QaMessageDao] (kind 4). The callables read
 * the fields: [dao] is the insert adapter of the kind's table, [statement] deletes one AI result
 * type of a note and [statementPool] clears the Q&A history.
 */
class DaoHolder(db: RoomDatabase, val kind: Int) : AiResultDao, QaMessageDao {
    @JvmField val database: Any? = db
    @JvmField var dao: Any? = null
    @JvmField var statement: Any? = null
    @JvmField var statementPool: Any? = null

    init {
        when (kind) {
            3 -> {
                dao = EntityInsertAdapter(db, 0)
                statement = StatementDeleteUpdate(db, 0)
            }
            else -> {
                dao = EntityInsertAdapter(db, 3)
                statementPool = StatementDeleteUpdate(db, 4)
            }
        }
    }

    override suspend fun insert(result: AiResultEntity): Long =
        RoomCalls.write(database as RoomDatabase, QueryCallable(0, this, result))

    override fun observeForNote(noteId: Long): Flow<List<AiResultEntity>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ai_results WHERE noteId = ?", 1)
        query.bindLong(1, noteId)
        return RoomCalls.observe(database as RoomDatabase, arrayOf("ai_results"), QueryCallable(1, this, query))
    }

    override suspend fun deleteForType(noteId: Long, type: String) {
        return RoomCalls.write(database as RoomDatabase, TransactionCallable(this, noteId, type, 0))
    }

    /** The unique index allows one result per note and type: the old one goes first. */
    override suspend fun upsertForType(result: AiResultEntity) {
        deleteForType(result.noteId, result.type)
        insert(result)
    }

    override suspend fun insert(message: QaMessageEntity): Long =
        RoomCalls.write(database as RoomDatabase, QueryCallable(2, this, message))

    /** Oldest first, the order of the conversation. */
    override fun observeAll(): Flow<List<QaMessageEntity>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM qa_messages ORDER BY createdAt ASC", 0)
        return RoomCalls.observe(database as RoomDatabase, arrayOf("qa_messages"), QueryCallable(3, this, query))
    }

    override suspend fun clearAll() {
        return RoomCalls.write(database as RoomDatabase, StatementExecCallable(this, 0))
    }
}
