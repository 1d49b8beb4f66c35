/*
 * Implements both the card and the to-do item data-access interfaces in one class, with the
 * constructor's kind deciding which adapters it builds. Every method casts primary to RoomDatabase
 * and hands the work to RoomCalls. One-shot reads pass a bound RoomSQLiteQuery and a new
 * CancellationSignal to RoomCalls.query. Writes go through RoomCalls.write. Live reads go through
 * RoomCalls.observe along with the names of the tables they query. Each call builds a new callable
 * that receives this instance and, in most cases, a numeric selector.
 */
package app.data.local

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.data.dao.CardQueryCallable
import app.data.dao.EntityInsertAdapter
import app.data.dao.EntityWriteAdapter
import app.data.dao.EntityWriteCallable
import app.data.dao.IdDeleteCallable
import app.data.dao.PinUpdateCallable
import app.data.dao.QueryCallable
import app.data.dao.StatementDeleteUpdate
import app.data.dao.StatementExecCallable
import app.data.dao.TodoQueryCallable
import app.room.RoomCalls
import com.example.ainote.data.local.CardDao
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.TodoItemDao
import com.example.ainote.data.local.TodoItemEntity
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class DaoImpl : CardDao, TodoItemDao {
    // Selects which role this instance plays.
    val kind: Int
    /**
     * Always set in the constructor to an EntityInsertAdapter; only the selector number passed to
     * it differs between the two branches.
     */
    @JvmField val secondary: Any?
    @JvmField var tertiary: Any? = null
    /**
     * A StatementDeleteUpdate in both branches, built with selector 6 for kind 2 and selector 1
     * otherwise.
     */
    @JvmField var extra: Any? = null
    /**
     * Both branches set this to the database, and every method casts it back to RoomDatabase, so
     * it must stay a RoomDatabase after construction.
     */
    @JvmField var primary: Any? = null

    constructor(db: RoomDatabase, kind: Int) {
        this.kind = kind
        // Only kind 2 takes the first branch; every other value, including 1, falls through to
        // else.
        when (kind) {
            2 -> {
                this.primary = db
                secondary = EntityInsertAdapter(db, 4)
                tertiary = StatementDeleteUpdate(db, 5)
                extra = StatementDeleteUpdate(db, 6)
            }
            else -> {
                this.primary = db
                secondary = EntityInsertAdapter(db, 1)
                tertiary = EntityWriteAdapter(db, 0)
                extra = StatementDeleteUpdate(db, 1)
            }
        }
    }

    override suspend fun childCount(parentId: Long): Int {
        // The 1 passed to acquire is the number of bind arguments, matched by the single bindLong
        // at index 1, since Room parameters start at 1.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM cards WHERE parentId = ?", 1)
        query.bindLong(1, parentId)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 4)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun childIds(parentId: Long): List<Long> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM cards WHERE parentId = ?", 1)
        query.bindLong(1, parentId)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 3)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun clearDone() {
        // Only this instance and a selector are passed, so no argument is bound here.
        val callable = StatementExecCallable(this, 1)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun countUnfinished(): Int {
        // Zero bind arguments, so nothing is bound; only rows with isDone = 0 are counted, which
        // gives 0 on an empty table.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM todo_items WHERE isDone = 0", 0)
        val signal = CancellationSignal()
        val callable = TodoQueryCallable(this, query, 1)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun deleteById(id: Long) {
        val callable = IdDeleteCallable(this, id, 0)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun getAll(): List<CardEntity> {
        // No ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cards", 0)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 7)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun getById(id: Long): CardEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE id = ?", 1)
        query.bindLong(1, id)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 1)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun getRootByNote(noteId: Long): CardEntity? {
        // A root is a card whose parentId is 0; LIMIT 1 keeps at most one row when several roots
        // share the noteId, and the nullable return covers the case where none match.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE noteId = ? AND parentId = 0 LIMIT 1", 1)
        query.bindLong(1, noteId)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 2)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun insert(entity: CardEntity): Long {
        val callable = EntityWriteCallable(this, entity, 0)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun insertAll(list: List<TodoItemEntity>) {
        // Unlike the other callables, the selector comes first here, followed by this instance and
        // the list.
        val callable = QueryCallable(4, this, list)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    /**
     * One method serves both interfaces: kind 1 observes cards and kind 2 to-do items, so its
     * declared element type is the one both accept.
     */
    override fun observeAll(): Flow<List<Nothing>> {
        // Only kind 1 observes cards; every other kind, including 2, observes to-do items, with
        // unfinished items (isDone 0) first and the newest first within each group.
        when (kind) {
            1 -> {
                val query = RoomSQLiteQuery.acquire("SELECT * FROM cards", 0)
                val tables = arrayOf("cards")
                val callable = CardQueryCallable(this, query, 0)
                return RoomCalls.observe(primary as RoomDatabase, tables, callable)
            }
            else -> {
                val query = RoomSQLiteQuery.acquire("SELECT * FROM todo_items ORDER BY isDone ASC, createdAt DESC", 0)
                val tables = arrayOf("todo_items")
                val callable = TodoQueryCallable(this, query, 0)
                return RoomCalls.observe(primary as RoomDatabase, tables, callable)
            }
        }
    }

    override fun observeChildren(parentId: Long): Flow<List<CardEntity>> {
        // Ordered by childOrder, with ties broken by createdAt, both ascending: rows (childOrder
        // 1, createdAt 1), (0, 5) and (0, 3) come out as (0, 3), (0, 5), (1, 1).
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE parentId = ? ORDER BY childOrder ASC, createdAt ASC", 1)
        query.bindLong(1, parentId)
        val tables = arrayOf("cards")
        val callable = CardQueryCallable(this, query, 5)
        return RoomCalls.observe(primary as RoomDatabase, tables, callable)
    }

    override fun observeRoots(): Flow<List<CardEntity>> {
        // Roots come back newest first, the reverse of the ascending createdAt order used for
        // children.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE parentId = 0 ORDER BY createdAt DESC", 0)
        val tables = arrayOf("cards")
        val callable = CardQueryCallable(this, query, 6)
        return RoomCalls.observe(primary as RoomDatabase, tables, callable)
    }

    override fun observeByNote(noteId: Long): Flow<List<TodoItemEntity>> {
        // id breaks ties, so two items with the same createdAt always come out in the same order.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM todo_items WHERE noteId = ? ORDER BY createdAt ASC, id ASC", 1)
        query.bindLong(1, noteId)
        val tables = arrayOf("todo_items")
        // Uses the same callable and selector 0 as observeAll's to-do branch; only the query
        // passed in differs.
        val callable = TodoQueryCallable(this, query, 0)
        return RoomCalls.observe(primary as RoomDatabase, tables, callable)
    }

    override suspend fun setDone(id: Long, done: Boolean) {
        // done is passed before id, and unlike the other write callables, no selector is passed.
        val callable = PinUpdateCallable(this, done, id)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun update(entity: CardEntity) {
        // Uses the same callable type as insert, with selector 1 instead of 0; insert returns the
        // Long from RoomCalls.write, while update returns nothing.
        val callable = EntityWriteCallable(this, entity, 1)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }
}
