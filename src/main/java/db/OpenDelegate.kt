/*
 * Gives Room's open helper the version-8 schema. createAllTables runs CREATE_STATEMENTS in order
 * and then writes the identity hash into room_master_table. dropAllTables drops the tables named
 * in TABLES before handing over to AppDatabase_Impl, and the other lifecycle callbacks simply
 * forward to it. onValidateSchema builds the expected TableInfo for each of the five tables and
 * compares it with what SQLite reports. TABLES, CREATE_STATEMENTS and the expected table infos
 * must describe the same tables, so adding a column means changing the statement, the expectation,
 * VERSION and IDENTITY_HASH together.
 */
package db

import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.ainote.data.local.AppDatabase_Impl

/**
 * The version-8 schema of AppDatabase: the create statements of a fresh database, built from the
 * entities and the migrations' own SQL (so a migrated database and a fresh one hold the same
 * tables and indices), and the check Room runs after a migration. [flag] is not read.
 */
internal class OpenDelegate(
    private val database: AppDatabase_Impl,
    @Suppress("unused") private val flag: Boolean
) : RoomOpenHelper.Delegate(VERSION) {

    /**
     * Runs in list order. Each index statement comes after its table's create, because SQLite
     * rejects an index on a table that does not exist yet.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        for (sql in CREATE_STATEMENTS) {
            db.execSQL(sql)
        }
        // The master table comes last, with a row holding IDENTITY_HASH. Room reads that row on
        // later opens to spot a database whose schema differs.
        db.execSQL(RoomMasterTable.CREATE_QUERY)
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
    }

    /**
     * IF EXISTS lets this run on a partly created database without failing. Tables not named in
     * TABLES are left in place.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `$table`")
        }
        // Called after the drops, so AppDatabase_Impl's destructive-migration callbacks see the
        // emptied database.
        database.onDatabaseDestructiveMigration(db)
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        database.onDatabaseCreate(db)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onDatabaseOpen(db)
    }

    /**
     * Drops any triggers Room made to keep FTS tables in step before the migrations run.
     */
    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
    }

    /**
     * Nothing is needed after a migration; the schema check happens in onValidateSchema.
     */
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    /**
     * Compares every table with what the entities expect. Default values are not compared, so the
     * DEFAULT clauses the ALTER TABLE steps needed don't matter.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each entry is keyed by entity class name for the error message, and the value's name is
        // the table TableInfo.read looks up. Every id is notNull with primary-key position 1.
        // audioPath and cards.noteId are the only nullable columns, matching their CREATE
        // statements, which omit NOT NULL. All five tables expect no foreign keys.
        val expectedTables = listOf(
            "NoteEntity" to TableInfo(
                "notes",
                columns(
                    column("id", "INTEGER", true, 1),
                    column("title", "TEXT", true),
                    column("content", "TEXT", true),
                    column("folder", "TEXT", true),
                    column("isPinned", "INTEGER", true),
                    column("audioPath", "TEXT", false),
                    column("summary", "TEXT", true),
                    column("createdAt", "INTEGER", true),
                    column("updatedAt", "INTEGER", true),
                    column("deletedAt", "INTEGER", true),
                ),
                HashSet(),
                HashSet()
            ),
            "QaMessageEntity" to TableInfo(
                "qa_messages",
                columns(
                    column("id", "INTEGER", true, 1),
                    column("question", "TEXT", true),
                    column("answer", "TEXT", true),
                    column("sourceNoteIds", "TEXT", true),
                    column("createdAt", "INTEGER", true),
                ),
                HashSet(),
                HashSet()
            ),
            "TodoItemEntity" to TableInfo(
                "todo_items",
                columns(
                    column("id", "INTEGER", true, 1),
                    column("text", "TEXT", true),
                    column("isDone", "INTEGER", true),
                    column("noteId", "INTEGER", true),
                    column("createdAt", "INTEGER", true),
                ),
                HashSet(),
                HashSet()
            ),
            "AiResultEntity" to TableInfo(
                "ai_results",
                columns(
                    column("id", "INTEGER", true, 1),
                    column("noteId", "INTEGER", true),
                    column("type", "TEXT", true),
                    column("content", "TEXT", true),
                    column("updatedAt", "INTEGER", true),
                ),
                HashSet(),
                hashSetOf(
                    TableInfo.Index("index_ai_results_noteId_type", true, listOf("noteId", "type"), listOf("ASC", "ASC"))
                )
            ),
            "CardEntity" to TableInfo(
                "cards",
                columns(
                    column("id", "INTEGER", true, 1),
                    column("parentId", "INTEGER", true),
                    column("noteId", "INTEGER", false),
                    column("term", "TEXT", true),
                    column("title", "TEXT", true),
                    column("content", "TEXT", true),
                    column("depth", "INTEGER", true),
                    column("childOrder", "INTEGER", true),
                    column("createdAt", "INTEGER", true),
                ),
                HashSet(),
                hashSetOf(TableInfo.Index("index_cards_parentId", false, listOf("parentId"), listOf("ASC")))
            ),
        )
        // The loop stops at the first table that differs, so a failure names only one table even
        // when several are off. For example, a database missing cards.depth fails on cards, with
        // both TableInfo dumps in the message.
        for ((entity, expected) in expectedTables) {
            // TableInfo.read takes columns, foreign keys and indices from the database, so a
            // missing index, or one of the wrong uniqueness, also fails the check.
            val existing = TableInfo.read(db, expected.name)
            if (expected != existing) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    "${expected.name}(com.example.ainote.data.local.$entity).\n Expected:\n$expected\n Found:\n$existing"
                )
            }
        }
        // A null message on success lets Room go on opening the database.
        return RoomOpenHelper.ValidationResult(true, null)
    }

    /**
     * primaryKeyPosition 1 marks the single-column key, and 0 means the column is not part of it.
     * defaultValue is always passed as null.
     */
    private fun column(name: String, type: String, notNull: Boolean, primaryKeyPosition: Int = 0) =
        TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY)

    /**
     * Keyed by column name, because TableInfo compares column maps. A repeated name would keep
     * only the last column.
     */
    private fun columns(vararg list: TableInfo.Column): Map<String, TableInfo.Column> {
        val map = HashMap<String, TableInfo.Column>(list.size)
        for (column in list) {
            map[column.name] = column
        }
        return map
    }

    companion object {
        /**
         * Room compares this with the database's user version to decide which migrations to run.
         */
        const val VERSION = 8

        /**
         * This is the drop order. No table expects foreign keys, so any order drops cleanly.
         */
        val TABLES = listOf("notes", "qa_messages", "todo_items", "ai_results", "cards")

        /**
         * Changing any statement here changes what IDENTITY_HASH must be.
         */
        val CREATE_STATEMENTS = listOf(
            "CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `folder` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `audioPath` TEXT, `summary` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `qa_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `sourceNoteIds` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `todo_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `isDone` INTEGER NOT NULL, `noteId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ai_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noteId` INTEGER NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_ai_results_noteId_type` ON `ai_results` (`noteId`, `type`)",
            "CREATE TABLE IF NOT EXISTS `cards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentId` INTEGER NOT NULL, `noteId` INTEGER, `term` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `depth` INTEGER NOT NULL, `childOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE INDEX IF NOT EXISTS `index_cards_parentId` ON `cards` (`parentId`)",
        )

        /** MD5 of the create statements above, joined by newlines; stored in room_master_table. */
        const val IDENTITY_HASH = "f7706e214d77b3a32d1d62a199be1fc4"
    }
}
