package app.data.dao

import android.os.CancellationSignal
import android.util.Base64
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.client.HeadersBuilder
import app.client.HttpUrl
import app.client.HttpUrlBuilder
import app.client.Request
import app.client.RequestBody
import app.data.DaoHolder
import app.flow.DownloadStateFlow
import app.http.MethodRules
import app.support.Comparisons
import com.example.ainote.data.local.NoteDao
import com.example.ainote.data.local.NoteEntity
import java.util.Collections

/**
 * Room implementation of [NoteDao]. Selected by [kind], the same fields also back an HTTP
 * request builder (url, method, headers, body, tags) and a font request
 * (authority, package, query, certificates, identifier).
 */
class NoteDaoImpl : NoteDao {
    /**
     * 0 means a Room DAO, 1 an HTTP request builder and 2 a font request. The five fields hold
     * different types per kind, and each method casts them for its own kind only.
     */
    val kind: Int
    var upsertAdapter: Any? = null
    var deleteAdapter: Any? = null
    var statement: Any? = null
    var database: Any? = null
    var otherStatement: Any? = null

    constructor(flag: Boolean) {
        kind = 1
    }

    constructor(database: RoomDatabase) {
        kind = 0
        this.database = database
        deleteAdapter = DeleteOrUpdateAdapter(database)
        statement = SharedStatement(database, 2)
        otherStatement = SharedStatement(database, 3)
        upsertAdapter = DaoHolder(EntityInsertAdapter(database), DeleteOrUpdateAdapter(database, 2))
    }

    constructor(authority: String, packageName: String, query: String?, certificates: List<*>) {
        kind = 2
        database = authority
        deleteAdapter = packageName
        statement = query
        otherStatement = certificates
        // This is the identifier, built from all three parts. A null query still yields text, e.g.
        // "a-b-null".
        upsertAdapter = "$authority-$packageName-$query"
    }

    constructor() {
        kind = 1
        // Tags start empty and the method defaults to GET with no body.
        upsertAdapter = LinkedHashMap<Class<*>, Any>()
        deleteAdapter = "GET"
        statement = HeadersBuilder()
    }

    fun build(): Request {
        // A url must be set through url() before build().
        val url = database as HttpUrl? ?: throw IllegalStateException("url == null")
        val method = deleteAdapter as String
        val headers = (statement as HeadersBuilder).build()
        val body = otherStatement as RequestBody?
        val tags = upsertAdapter as LinkedHashMap<Class<*>, Any>
        // Tags are copied, so later tag() calls never change an already built request.
        val immutableTags: Map<Class<*>, Any> = if (tags.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return Request(url, method, headers, body, immutableTags)
    }

    fun header(name: String, value: String) {
        val headers = statement as HeadersBuilder
        Comparisons.checkHeaderName(name)
        Comparisons.checkHeaderValue(value, name)
        // Removing first makes header() replace every earlier value for the name instead of adding
        // another.
        headers.removeAll(name)
        headers.addLenient(name, value)
    }

    fun method(method: String, body: RequestBody?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            // These methods are rejected without a body. Any other method may omit one.
            if (method == "POST" || method == "PUT" || method == "PATCH"
                || method == "PROPPATCH" || method == "REPORT"
            ) {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!MethodRules.permitsRequestBody(method)) {
            throw IllegalArgumentException("method $method must not have a request body.")
        }
        // Method and body are stored only after both checks pass, so a rejected call leaves the
        // builder unchanged.
        deleteAdapter = method
        otherStatement = body
    }

    fun tag(tag: Any?, type: Class<*>) {
        // A null tag removes any tag stored under the type.
        if (tag == null) {
            (upsertAdapter as LinkedHashMap<Class<*>, Any>).remove(type)
        } else {
            if ((upsertAdapter as LinkedHashMap<Class<*>, Any>).isEmpty()) {
                upsertAdapter = LinkedHashMap<Class<*>, Any>()
            }
            val tags = upsertAdapter as LinkedHashMap<Class<*>, Any>
            // cast throws if the tag is not an instance of the type.
            tags[type] = type.cast(tag)!!
        }
    }

    override suspend fun delete(entity: NoteEntity) {
        val callable = NoteEntityCallable(this, entity, 0)
        Comparisons.executeInTransaction(database as RoomDatabase, callable)
    }

    fun url(url: String) {
        var httpUrl = url
        // WebSocket schemes are mapped onto their HTTP equivalents
        if (httpUrl.startsWith("ws:", ignoreCase = true)) {
            httpUrl = "http:" + httpUrl.substring(3)
        } else if (httpUrl.startsWith("wss:", ignoreCase = true)) {
            httpUrl = "https:" + httpUrl.substring(4)
        }
        val builder = HttpUrlBuilder()
        builder.parse(null, httpUrl)
        database = builder.build()
    }

    override suspend fun getById(id: Long): NoteEntity? {
        val roomQuery = RoomSQLiteQuery.b(1, "SELECT * FROM notes WHERE id = ?")
        // Argument indices are 1-based.
        roomQuery.bindLong(1, id)
        val signal = CancellationSignal()
        val callable = NoteQueryCallable(this, roomQuery, 2)
        return Comparisons.executeQuery(database as RoomDatabase, signal, callable) as NoteEntity?
    }

    override suspend fun getSince(since: Long): List<NoteEntity> {
        val roomQuery = RoomSQLiteQuery.b(
            1,
            "SELECT * FROM notes WHERE deletedAt = 0 AND updatedAt >= ? ORDER BY updatedAt ASC"
        )
        roomQuery.bindLong(1, since)
        val signal = CancellationSignal()
        val callable = NoteQueryCallable(this, roomQuery, 3)
        return Comparisons.executeQuery(database as RoomDatabase, signal, callable) as List<NoteEntity>
    }

    override fun observeAll(): DownloadStateFlow {
        val roomQuery = RoomSQLiteQuery.b(
            0,
            "SELECT * FROM notes WHERE deletedAt = 0 ORDER BY isPinned DESC, updatedAt DESC"
        )
        val tables = arrayOf("notes")
        val callable = NoteQueryCallable(this, roomQuery, 0)
        return Comparisons.createFlow(database as RoomDatabase, tables, callable)
    }

    override fun observeDeleted(): DownloadStateFlow {
        // deletedAt is 0 for live notes and positive once soft-deleted. The other queries filter
        // on that.
        val roomQuery = RoomSQLiteQuery.b(0, "SELECT * FROM notes WHERE deletedAt > 0 ORDER BY deletedAt DESC")
        val tables = arrayOf("notes")
        val callable = NoteQueryCallable(this, roomQuery, 4)
        return Comparisons.createFlow(database as RoomDatabase, tables, callable)
    }

    override suspend fun purgeDeletedBefore(before: Long) {
        val callable = TimestampCallable(this, before, 1)
        Comparisons.executeInTransaction(database as RoomDatabase, callable)
    }

    override fun search(query: String): DownloadStateFlow {
        val roomQuery = RoomSQLiteQuery.b(
            2,
            "SELECT * FROM notes WHERE deletedAt = 0 AND (title LIKE '%' || ? || '%' OR content LIKE '%' || ? || '%') ORDER BY isPinned DESC, updatedAt DESC"
        )
        // The same text is bound to both placeholders, so title and content are matched alike. For
        // "abc" the pattern is "%abc%", and any % or _ inside the text also acts as a wildcard.
        roomQuery.bindString(1, query)
        roomQuery.bindString(2, query)
        // The flow re-runs the query when the notes table changes.
        val tables = arrayOf("notes")
        val callable = NoteQueryCallable(this, roomQuery, 1)
        return Comparisons.createFlow(database as RoomDatabase, tables, callable)
    }

    override suspend fun softDeleteFolder(folder: String, now: Long) {
        val callable = FolderCallable(this, now, folder, 1)
        Comparisons.executeInTransaction(database as RoomDatabase, callable)
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                val builder = StringBuilder()
                builder.append(
                    "FontRequest {mProviderAuthority: " + (database as String?) + ", mProviderPackage: " +
                        (deleteAdapter as String?) + ", mQuery: " + (statement as String?) + ", mCertificates:"
                )
                var i = 0
                while (true) {
                    val certificates = otherStatement as List<*>
                    if (i >= certificates.size) {
                        // The closing text is appended even when there are no certificates.
                        return builder.append("}mCertificatesArray: 0").toString()
                    }
                    builder.append(" [")
                    val list = certificates[i] as List<*>
                    for (j in 0 until list.size) {
                        builder.append(" \"")
                        // Each certificate byte array is shown as Base64, wrapped in quotes, with
                        // one bracketed group per inner list.
                        builder.append(Base64.encodeToString(list[j] as ByteArray, Base64.DEFAULT))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                    i++
                }
            }
            else -> return super.toString()
        }
    }

    override suspend fun upsert(entity: NoteEntity) {
        val callable = NoteEntityCallable(this, entity, 1)
        Comparisons.executeInTransaction(database as RoomDatabase, callable)
    }
}
