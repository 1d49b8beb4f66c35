package app.data.local

import android.graphics.Typeface
import android.os.CancellationSignal
import androidx.datastore.preferences.protobuf.v0_2
import androidx.datastore.preferences.protobuf.x0
import androidx.fragment.app.Fragment
import androidx.room.RoomDatabase
import androidx.room.w
import app.common.Requirements
import app.coroutines.CompletableSignal
import app.coroutines.JobCore
import app.coroutines.JobHandle
import app.coroutines.JobKey
import app.coroutines.PendingState
import app.coroutines.Scope
import app.data.dao.BatchInsertCallable
import app.data.dao.CardQueryCallable
import app.data.dao.DoneUpdateCallable
import app.data.dao.EntityInsertAdapter
import app.data.dao.EntityWriteAdapter
import app.data.dao.EntityWriteCallable
import app.data.dao.IdDeleteCallable
import app.data.dao.StatementDeleteUpdate
import app.data.dao.StatementExecCallable
import app.data.dao.TodoQueryCallable
import app.datastore.CompletionCallback
import app.datastore.LockedReadBlock
import app.datastore.MessageHandler
import app.datastore.ScopeCompletionHandler
import app.datastore.StoreEngine
import app.emoji.EmojiEntry
import app.emoji.EmojiNode
import app.emoji.list.MetadataList
import app.flow.DataFlow
import app.flow.ops.DefaultComparer
import app.flow.ops.DefaultSelector
import app.flow.ops.UpstreamFlow
import app.http.call.AsyncCall
import app.http.util.HttpUtil
import app.seldatix.NamedThreadFactory
import app.proto.ProtoSink
import app.room.RoomCalls
import app.serial.DescribedSource
import app.sync.Locks
import app.sync.SimpleMutex
import app.ui.StateObserver
import app.util.ChannelFactory
import app.util.Preconditions
import com.example.ainote.data.local.CardDao
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.TodoItemDao
import com.google.protobuf.d1_2
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Each constructor fills the four untyped fields for one role, and methods cast them without
 * checking kind, so calling a method meant for another role throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class DaoImpl : FragmentComponentBuilder, CardDao, TodoItemDao {
    // Selects which role this instance plays.
    val kind: Int
    val secondary: Any?
    var tertiary: Any? = null
    var extra: Any? = null
    var primary: Any? = null

    constructor(scope: Scope, onComplete: CompletionCallback, handler: MessageHandler) {
        kind = 5
        this.primary = scope
        this.secondary = handler
        tertiary = ChannelFactory.create(Int.MAX_VALUE)
        extra = ValueHolder(13)
        // Without a job in the scope, onComplete is never registered.
        val job = scope.coroutineContext.get(JobKey.KEY) as JobHandle?
        if (job != null) {
            job.onCompletion(ScopeCompletionHandler(onComplete, this))
        }
    }

    constructor(firstType: d1_2, firstDefault: Any?, secondType: d1_2, secondDefault: Any?) {
        kind = 8
        this.primary = firstType
        this.secondary = firstDefault
        this.tertiary = secondType
        this.extra = secondDefault
    }

    /**
     * Kind 9 starts with an empty list and an empty string. Any other kind gets three empty deques
     * and leaves primary null until an executor is first needed.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                primary = null
                secondary = ArrayList<Any?>()
                tertiary = null
                extra = ""
            }
            else -> {
                secondary = ArrayDeque<AsyncCall>()
                tertiary = ArrayDeque<AsyncCall>()
                extra = ArrayDeque<Any>()
            }
        }
    }

    constructor(source: DescribedSource) {
        kind = 10
        tertiary = ""
        extra = ""
        this.primary = source
        secondary = source.descriptor.name()
    }

    constructor(db: RoomDatabase, kind: Int) {
        this.kind = kind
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

    constructor(schema: v0_2, message: x0, sink: ProtoSink) {
        kind = 7
        this.primary = schema
        secondary = ""
        this.tertiary = message
        this.extra = sink
    }

    /**
     * Builds a char table holding two slots per metadata entry and a lookup tree with every entry
     * inserted.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        kind = 6
        this.extra = typeface
        this.primary = metadataList
        tertiary = EmojiNode(1024)
        // Length of the vector stored in field 6, or 0 when the field is absent.
        val listOffset = metadataList.fieldOffset(6)
        val listLength: Int
        if (listOffset != 0) {
            val vectorField = listOffset + metadataList.position
            // The int stored at the field is a relative offset. Adding the field's own position
            // gives the vector start, and the first int there is its length.
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorField) + vectorField
            listLength = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            listLength = 0
        }
        secondary = CharArray(listLength * 2)
        val countOffset = metadataList.fieldOffset(6)
        val count: Int
        if (countOffset != 0) {
            val vectorField = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorField) + vectorField
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val entry = EmojiEntry(this, index)
            val item = entry.table()
            val codepointOffset = item.fieldOffset(4)
            // An absent codepoint field reads as 0.
            val codepoint = if (codepointOffset != 0) (item.buffer as ByteBuffer).getInt(codepointOffset + item.position) else 0
            // For example, entry 3 writes at chars 6 and 7.
            val charIndex = index * 2
            Character.toChars(codepoint, secondary as CharArray, charIndex)
            // A zero-length entry is rejected here, since end would otherwise be -1.
            Preconditions.checkArgument("invalid metadata codepoint length", entry.codepointsLength() > 0)
            val end = entry.codepointsLength() - 1
            (tertiary as EmojiNode).put(entry, 0, end)
        }
    }

    constructor(singleton: SingletonComponentImpl, retained: RetainedComponentImpl, activity: ActivityComponentImpl) {
        kind = 0
        this.primary = singleton
        this.secondary = retained
        this.tertiary = activity
    }

    constructor(upstream: UpstreamFlow, observer: StateObserver) {
        kind = 11
        val selector = DefaultSelector
        val comparer = DefaultComparer
        this.primary = upstream
        secondary = selector
        tertiary = comparer
        this.extra = observer
    }

    constructor(store: StoreEngine, tasks: List<*>) {
        kind = 4
        this.extra = store
        primary = Locks.newMutex()
        val signal = CompletableSignal(true)
        // The signal is given no parent, so no outer job cancels it.
        signal.initParent(null)
        secondary = signal
        tertiary = tasks.toList()
    }

    /**
     * With no tasks (null or empty), state is read directly. Otherwise the read runs under the
     * coordinator lock. In both cases the result replaces the cache.
     */
    suspend fun readAndCache() {
        val tasks = tertiary as List<*>?
        val store = extra as StoreEngine
        val state = if (tasks == null || tasks.isEmpty()) {
            store.readState(false)
        } else {
            store.coordinator.lock(LockedReadBlock(store, this, null))
        }
        (extra as StoreEngine).cache.update(state)
    }

    /**
     * Throws AssertionError if the call is not in the deque. Promotion runs after the lock is
     * released, once the freed slot is counted.
     */
    fun removeAndPromote(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!calls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        executeReadyCalls()
    }

    override fun build(): FragmentComponent {
        // Fails unless fragment() was called before build().
        Requirements.checkBuilderRequirement(extra as Fragment?, Fragment::class.java)
        val activity = tertiary as ActivityComponentImpl
        val singleton = primary as SingletonComponentImpl
        val retained = secondary as RetainedComponentImpl
        return FragmentComponentImpl(singleton, retained, activity)
    }

    /**
     * The host count is lowered before removal, so the promotion that follows already sees the
     * freed per-host slot.
     */
    fun finishCall(call: AsyncCall) {
        call.hostCallCount.decrementAndGet()
        removeAndPromote(tertiary as ArrayDeque<Any?>, call)
    }

    override suspend fun childCount(parentId: Long): Int {
        val query = w.b(1, "SELECT COUNT(*) FROM cards WHERE parentId = ?")
        query.w(1, parentId)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 4)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun childIds(parentId: Long): List<Long> {
        val query = w.b(1, "SELECT id FROM cards WHERE parentId = ?")
        query.w(1, parentId)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 3)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun clearDone() {
        val callable = StatementExecCallable(this, 1)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun countUnfinished(): Int {
        val query = w.b(0, "SELECT COUNT(*) FROM todo_items WHERE isDone = 0")
        val signal = CancellationSignal()
        val callable = TodoQueryCallable(this, query, 1)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    /**
     * Moves ready calls to the running deque, with at most 64 running in total and at most 5 per
     * host. Calls are chosen under the lock but started outside it.
     */
    fun executeReadyCalls() {
        val executable = ArrayList<AsyncCall>()
        synchronized(this) {
            val iterator = (secondary as ArrayDeque<AsyncCall>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next()
                // Once 64 calls are running, nothing more is promoted, even calls whose host has
                // room.
                if ((tertiary as ArrayDeque<AsyncCall>).size >= 64) {
                    break
                }
                // A call whose host already has 5 running stays in the ready deque, keeping its
                // place for a later pass.
                if (call.hostCallCount.get() < 5) {
                    iterator.remove()
                    // The host count is raised in the same locked step that moves the call, so a
                    // later pass in this loop sees the new count.
                    call.hostCallCount.incrementAndGet()
                    executable.add(call)
                    (tertiary as ArrayDeque<AsyncCall>).add(call)
                }
            }
            synchronized(this) {
                (tertiary as ArrayDeque<*>).size
                (extra as ArrayDeque<*>).size
            }
        }
        val size = executable.size
        for (i in 0 until size) {
            val call = executable[i]
            val executor: ThreadPoolExecutor
            synchronized(this) {
                // The executor is created on first use. With core size 0, a SynchronousQueue and
                // an unbounded maximum, each task runs at once on an idle or new thread, and idle
                // threads end after 60 seconds.
                if (primary == null) {
                    val unit = TimeUnit.SECONDS
                    val queue = SynchronousQueue<Runnable>()
                    val name = HttpUtil.clientName + " Dispatcher"
                    val threadFactory = NamedThreadFactory(name, false)
                    primary = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
                }
                executor = primary as ThreadPoolExecutor
            }
            val httpCall = call.call
            try {
                try {
                    executor.execute(call)
                    continue
                } catch (e: RejectedExecutionException) {
                    val failure = InterruptedIOException("executor rejected")
                    failure.initCause(e)
                    httpCall.fail(failure)
                    call.callback.onFailure(failure)
                }
            } catch (t: Throwable) {
                httpCall.client.dispatcher.finishCall(call)
                throw t
            }
            // Only reached after a rejection. Calls that started successfully continue above and
            // are finished later by their own completion.
            httpCall.client.dispatcher.finishCall(call)
        }
    }

    override suspend fun deleteById(id: Long) {
        val callable = IdDeleteCallable(this, id, 0)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    /**
     * Runs readAndCache at most once successfully. The state is checked before locking to skip the
     * mutex once done, then checked again under the mutex because another caller may have finished
     * meanwhile.
     */
    suspend fun runOnce() {
        if (JobCore.STATE.get(secondary as CompletableSignal) !is PendingState) {
            return
        }
        val mutex = primary as SimpleMutex
        mutex.lock(null)
        try {
            if (JobCore.STATE.get(secondary as CompletableSignal) !is PendingState) {
                return
            }
            // The signal completes only after readAndCache returns. If it throws, the signal stays
            // pending and the next call retries.
            readAndCache()
            (secondary as CompletableSignal).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Returns this so fragment() and build() can be chained.
     */
    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
        this.extra = fragment
        return this
    }

    override suspend fun getAll(): List<CardEntity> {
        val query = w.b(0, "SELECT * FROM cards")
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 7)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun getById(id: Long): CardEntity? {
        val query = w.b(1, "SELECT * FROM cards WHERE id = ?")
        query.w(1, id)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 1)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun getRootByNote(noteId: Long): CardEntity? {
        // Roots have parentId 0. LIMIT 1 yields at most one row, and null when the note has none.
        val query = w.b(1, "SELECT * FROM cards WHERE noteId = ? AND parentId = 0 LIMIT 1")
        query.w(1, noteId)
        val signal = CancellationSignal()
        val callable = CardQueryCallable(this, query, 2)
        return RoomCalls.query(primary as RoomDatabase, signal, callable)
    }

    override suspend fun insert(entity: CardEntity): Long {
        val callable = EntityWriteCallable(this, entity, 0)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun insertAll(list: List<CardEntity>) {
        val callable = BatchInsertCallable(4, this, list)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override fun observeAll(): DataFlow<List<Any>> {
        when (kind) {
            1 -> {
                val query = w.b(0, "SELECT * FROM cards")
                val tables = arrayOf("cards")
                val callable = CardQueryCallable(this, query, 0)
                return RoomCalls.observe(primary as RoomDatabase, tables, callable)
            }
            else -> {
                // Unfinished items (isDone 0) come first, newest first within each group.
                val query = w.b(0,
                    "SELECT * FROM todo_items ORDER BY isDone ASC, createdAt DESC")
                val tables = arrayOf("todo_items")
                val callable = TodoQueryCallable(this, query, 0)
                return RoomCalls.observe(primary as RoomDatabase, tables, callable)
            }
        }
    }

    override fun observeChildren(parentId: Long): DataFlow<List<CardEntity>> {
        // createdAt breaks ties between children with equal childOrder.
        val query = w.b(1,
            "SELECT * FROM cards WHERE parentId = ? ORDER BY childOrder ASC, createdAt ASC")
        query.w(1, parentId)
        val tables = arrayOf("cards")
        val callable = CardQueryCallable(this, query, 5)
        return RoomCalls.observe(primary as RoomDatabase, tables, callable)
    }

    override fun observeRoots(): DataFlow<List<CardEntity>> {
        val query = w.b(0, "SELECT * FROM cards WHERE parentId = 0 ORDER BY createdAt DESC")
        val tables = arrayOf("cards")
        val callable = CardQueryCallable(this, query, 6)
        return RoomCalls.observe(primary as RoomDatabase, tables, callable)
    }

    override suspend fun setDone(id: Long, done: Boolean) {
        val callable = DoneUpdateCallable(this, done, id)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }

    override suspend fun update(entity: CardEntity) {
        val callable = EntityWriteCallable(this, entity, 1)
        return RoomCalls.write(primary as RoomDatabase, callable)
    }
}
