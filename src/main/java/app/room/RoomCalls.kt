package app.room

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * The three ways the hand-written DAOs run a callable through Room: a read, a write inside a
 * transaction, and a flow that runs the read again whenever one of its tables changes.
 */
@Suppress("UNCHECKED_CAST")
object RoomCalls {
    suspend fun <R> query(db: RoomDatabase, signal: CancellationSignal, callable: Callable<*>): R =
        CoroutinesRoom.execute(db, false, signal, callable as Callable<Any?>) as R

    suspend fun <R> write(db: RoomDatabase, callable: Callable<*>): R =
        CoroutinesRoom.execute(db, true, callable as Callable<Any?>) as R

    fun <R> observe(db: RoomDatabase, tables: Array<String>, callable: Callable<*>): Flow<R> =
        CoroutinesRoom.createFlow(db, false, tables, callable as Callable<Any?>) as Flow<R>
}
