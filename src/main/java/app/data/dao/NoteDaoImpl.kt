/*
 * Implements the notes DAO over a Room database by building SQL queries or write callables and
 * handing each one, with the database, to the matching RoomCalls helper. The constructor must run
 * first, because it stores the database and builds the adapters and statements that live in this
 * instance's untyped fields. Reads that answer once go through RoomCalls.query with a fresh
 * CancellationSignal. Live lists go through RoomCalls.observe together with the table they read,
 * and writes go through RoomCalls.write.
 */
package app.data.dao

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.data.dao.EntityWriteAdapter
import app.data.dao.IdDeleteCallable
import app.data.dao.NoteUpsertCallable
import app.data.dao.StatementDeleteUpdate
import app.data.dao.TransactionCallable
import app.room.RoomCalls
import com.example.ainote.data.local.NoteDao
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of [NoteDao].
 */
class NoteDaoImpl : NoteDao {
    /**
     * 0 means a Room DAO. The fields are untyped; each method casts them.
     */
    val kind: Int
    @JvmField var upsertAdapter: Any? = null
    @JvmField var deleteAdapter: Any? = null
    @JvmField var statement: Any? = null
    @JvmField var database: Any? = null
    @JvmField var otherStatement: Any? = null

    /**
     * Every field a method later casts is set here, so a DAO built this way has no null field;
     * statement and otherStatement are built by the same class and differ only by the selectors 2
     * and 3.
     */
    constructor(database: RoomDatabase) {
        kind = 0
        this.database = database
        deleteAdapter = EntityWriteAdapter(database)
        statement = StatementDeleteUpdate(database, 2)
        otherStatement = StatementDeleteUpdate(database, 3)
        // The insert and the update adapter of the upsert.
        upsertAdapter = Pair(EntityInsertAdapter(database), EntityWriteAdapter(database, 2))
    }

    /**
     * Deletion uses the same callable class as upsert, told apart only by the last argument, which
     * is 0 here and 1 in upsert.
     */
    override suspend fun delete(entity: NoteEntity) {
        val callable = NoteUpsertCallable(this, entity, 0)
        RoomCalls.write<Unit>(database as RoomDatabase, callable)
    }

    override suspend fun getById(id: Long): NoteEntity? {
        // acquire reserves one argument slot, which bindLong fills at index 1 because SQL
        // placeholders count from 1.
        val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE id = ?", 1)
        roomQuery.bindLong(1, id)
        // A new signal is made on each call and passed with the query to RoomCalls.query.
        val signal = CancellationSignal()
        val callable = NoteQueryCallable(this, roomQuery, 2)
        return RoomCalls.query(database as RoomDatabase, signal, callable)
    }

    override suspend fun getSince(since: Long): List<NoteEntity> {
        // Only rows with deletedAt = 0 qualify, the ones observeDeleted leaves out; the bound is
        // inclusive and the oldest change comes first, so with since = 1000 a row at updatedAt
        // 1000 is returned before one at 1500.
        val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE deletedAt = 0 AND updatedAt >= ? ORDER BY updatedAt ASC", 1)
        roomQuery.bindLong(1, since)
        val signal = CancellationSignal()
        val callable = NoteQueryCallable(this, roomQuery, 3)
        return RoomCalls.query(database as RoomDatabase, signal, callable)
    }

    override fun observeAll(): Flow<List<NoteEntity>> {
        // Pinned notes come first because isPinned sorts descending, and within each group the
        // newest updatedAt comes first; the query has no placeholders, so acquire is given 0.
        val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE deletedAt = 0 ORDER BY isPinned DESC, updatedAt DESC", 0)
        val tables = arrayOf("notes")
        val callable = NoteQueryCallable(this, roomQuery, 0)
        return RoomCalls.observe(database as RoomDatabase, tables, callable)
    }

    override fun observeDeleted(): Flow<List<NoteEntity>> {
        // This is the complement of the other lists: it returns only rows with a positive
        // deletedAt, with the latest deletion first.
        val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE deletedAt > 0 ORDER BY deletedAt DESC", 0)
        val tables = arrayOf("notes")
        val callable = NoteQueryCallable(this, roomQuery, 4)
        return RoomCalls.observe(database as RoomDatabase, tables, callable)
    }

    override suspend fun purgeDeletedBefore(before: Long) {
        // No SQL is built here; the cutoff goes to IdDeleteCallable with selector 1.
        val callable = IdDeleteCallable(this, before, 1)
        RoomCalls.write<Unit>(database as RoomDatabase, callable)
    }

    override fun search(query: String): Flow<List<NoteEntity>> {
        // The search text is bound to both placeholders, so a note matches when either its title
        // or its content contains it, and any % or _ in the text keeps its LIKE meaning; for
        // example, query "milk" matches a note titled "Buy milk".
        val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM notes WHERE deletedAt = 0 AND (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') ORDER BY isPinned DESC, updatedAt DESC", 2)
        roomQuery.bindString(1, query)
        roomQuery.bindString(2, query)
        val tables = arrayOf("notes")
        val callable = NoteQueryCallable(this, roomQuery, 1)
        return RoomCalls.observe(database as RoomDatabase, tables, callable)
    }

    override suspend fun softDeleteFolder(folder: String, now: Long): Int {
        // The Int result is whatever RoomCalls.write yields from the callable, which receives now,
        // the folder and selector 1.
        val callable = TransactionCallable(this, now, folder, 1)
        return RoomCalls.write(database as RoomDatabase, callable)
    }

    override suspend fun upsert(entity: NoteEntity): Long {
        // This uses the same callable class as delete but with selector 1, and the Long result
        // comes back from RoomCalls.write.
        val callable = NoteUpsertCallable(this, entity, 1)
        return RoomCalls.write(database as RoomDatabase, callable)
    }
}
