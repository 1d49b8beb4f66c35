/*
 * Tests the Room data layer and the DataStore settings under Robolectric. Each database test opens
 * its own database through the app component's provider, calls repository or DAO methods, and
 * reads the results back with first() on their flows. One test writes a version-1 database file by
 * hand and checks that opening it migrates the rows. Another test checks that settings written
 * through one SettingsRepository can be read by a new one, after the @Before step has emptied the
 * shared DataStore.
 */
package app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.data.local.AppComponent
import app.data.local.ComponentProvider
import app.data.model.SettingsRepository
import app.data.model.dataStore
import com.example.ainote.AINoteApp
import com.example.ainote.data.local.AiResultEntity
import com.example.ainote.data.local.AppDatabase
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.QaMessageEntity
import com.example.ainote.data.local.TodoItemEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.NoteRepository

/**
 * The Robolectric runner supplies the application, its SQLite and its file system, so the tests
 * need no device.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * open() casts this to AINoteApp, so the tests depend on the runner creating that application
     * class.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    // A new database instance each call, built by the app component's own provider (id 0).
    private fun open(): AppDatabase =
        ComponentProvider((context as AINoteApp).generatedComponent() as AppComponent, 0).get() as AppDatabase

    // The DataStore lives as long as the test JVM, so each test starts from empty settings.
    @Before fun clearSettings() = runBlocking { context.dataStore.edit { it.clear() }; Unit }

    @Test
    fun notes() = runBlocking {
        val db = open()
        val repo = NoteRepository(db.noteDao())
        // Two notes go into folder "导入" and one into "x", so the folder delete further down has
        // exactly two notes to mark.
        val a = repo.insert(NoteEntity(title = "alpha", content = "one", folder = "导入"))
        val b = repo.insert(NoteEntity(title = "beta", content = "two alpha", folder = "导入"))
        val c = repo.insert(NoteEntity(title = "gamma", content = "three", folder = "x"))
        assertTrue(a > 0 && b > a && c > b)
        // "alpha" is the title of a and appears in the content of b, so the search is expected to
        // match title or content; both lists are sorted because the order is not part of the
        // check.
        assertEquals(listOf(b, a).sorted(), repo.searchNotes("alpha").first().map { it.id }.sorted())
        assertEquals(3, repo.observeNotes("").first().size)
        val g = repo.getNoteById(c)!!
        // Saving a note that already has an id is expected to return -1, and the pin it sets makes
        // c the first note in getNotes.
        assertEquals(-1L, repo.saveNote(g.copy(isPinned = true)))
        assertEquals(c, repo.getNotes("").first().first().id)
        // A non-zero deletedAt moves the note to observeDeleted and out of listNotes, yet
        // getNoteById still finds it, which is why the restore call can fetch it.
        repo.update(repo.getNoteById(a)!!.copy(deletedAt = 1L))
        assertEquals(listOf(a), repo.observeDeleted().first().map { it.id })
        assertEquals(2, repo.listNotes("").first().size)
        repo.restore(repo.getNoteById(a)!!)
        assertEquals(3, repo.listNotes("").first().size)
        // Both "导入" notes get marked at 1000. A second call returns 0 because notes that are
        // already marked are not counted again, which leaves only c listed.
        assertEquals(2, repo.softDeleteFolder("导入", 1000L))
        assertEquals(0, repo.softDeleteFolder("导入", 2000L))
        assertEquals(1, repo.listNotes("").first().size)
        // Both notes were marked at 1000, which is before the 1500 cutoff, so both are removed as
        // rows: getNoteById returns null, not a marked note.
        repo.purgeDeletedBefore(1500L)
        assertTrue(repo.observeDeleted().first().isEmpty())
        assertNull(repo.getNoteById(a))
        // Unlike a note that only has deletedAt set, a note passed to moveToRecycleBin is no
        // longer returned by getNoteById.
        repo.moveToRecycleBin(repo.getNoteById(c)!!)
        assertNull(repo.getNoteById(c))
        db.close()
    }

    @Test
    fun todosCardsAiQa() = runBlocking {
        val db = open()
        val todos = db.todoItemDao()
        todos.insertAll(listOf(TodoItemEntity(text = "a", noteId = 7), TodoItemEntity(text = "b", noteId = 7), TodoItemEntity(text = "c", noteId = 8)))
        val byNote = todos.observeByNote(7).first()
        assertEquals(listOf("a", "b"), byNote.map { it.text })
        todos.setDone(byNote[0].id, true)
        assertEquals(2, todos.countUnfinished())
        assertEquals(listOf(false, false, true), todos.observeAll().first().map { it.isDone })
        todos.clearDone()
        assertEquals(2, todos.observeAll().first().size)

        val cards = db.cardDao()
        val root = cards.insert(CardEntity(noteId = 7, title = "root", content = ""))
        val c1 = cards.insert(CardEntity(parentId = root, title = "c1", content = "", childOrder = 1))
        val c2 = cards.insert(CardEntity(parentId = root, title = "c2", content = "", childOrder = 0))
        // c1 was inserted first but has childOrder 1, so children are expected to be ordered by
        // childOrder: c2 (0) comes before c1.
        assertEquals(listOf(c2, c1), cards.observeChildren(root).first().map { it.id })
        assertEquals(2, cards.childCount(root))
        assertEquals(setOf(c1, c2), cards.childIds(root).toSet())
        assertEquals(root, cards.getRootByNote(7)!!.id)
        // A child inserted without a noteId keeps it null; getRootByNote finds the root through
        // the noteId set on the root.
        assertNull(cards.getById(c1)!!.noteId)
        cards.update(cards.getById(c1)!!.copy(title = "c1b"))
        assertEquals("c1b", cards.getById(c1)!!.title)
        cards.deleteById(c1)
        assertEquals(listOf(c2), cards.observeChildren(root).first().map { it.id })
        // After the delete, root and c2 remain; only root has no parent, so observeRoots returns
        // one card.
        assertEquals(1, cards.observeRoots().first().size)
        assertEquals(2, cards.getAll().size)
        assertEquals(2, cards.observeAll().first().size)

        val ai = db.aiResultDao()
        ai.upsertForType(AiResultEntity(noteId = 7, type = "summary", content = "one"))
        // A second upsert for the same note and type replaces the first, so "summary" ends with
        // "two" and the note has two results in total.
        ai.upsertForType(AiResultEntity(noteId = 7, type = "summary", content = "two"))
        ai.insert(AiResultEntity(noteId = 7, type = "tags", content = "t"))
        val results = ai.observeForNote(7).first()
        assertEquals(2, results.size)
        assertEquals("two", results.first { it.type == "summary" }.content)
        ai.deleteForType(7, "tags")
        assertEquals(1, ai.observeForNote(7).first().size)

        val qa = db.qaMessageDao()
        qa.insert(QaMessageEntity(question = "q1", answer = "a1", createdAt = 1))
        qa.insert(QaMessageEntity(question = "q2", answer = "a2", createdAt = 2))
        // Created at 1 and then at 2, the messages are expected oldest first.
        assertEquals(listOf("q1", "q2"), qa.observeAll().first().map { it.question })
        qa.clearAll()
        assertTrue(qa.observeAll().first().isEmpty())
        db.close()
    }

    @Test
    fun migratesFromVersion1() = runBlocking {
        // The file uses the database name the app opens, so open() below finds it and migrates it.
        val file = context.getDatabasePath("ainote.db")
        file.parentFile!!.mkdirs()
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        // Only the version-1 columns exist here; summary and deletedAt are added by the migration.
        old.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `folder` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        old.execSQL("INSERT INTO notes (title, content, folder, isPinned, createdAt, updatedAt) VALUES ('old', 'kept', '', 0, 1, 2)")
        old.version = 1
        old.close()
        val db = open()
        val notes = db.noteDao().observeAll().first()
        assertEquals(listOf("old"), notes.map { it.title })
        // The migrated row receives "" for summary and 0 for deletedAt, and 0 means it is not
        // deleted.
        assertEquals("", notes[0].summary)
        assertEquals(0L, notes[0].deletedAt)
        // Inserting a card shows that the migration also created the card table.
        db.cardDao().insert(CardEntity(title = "t", content = ""))
        db.close()
        // Opens again: the identity hash written after the migration matches.
        val again = open()
        assertEquals(1, again.noteDao().observeAll().first().size)
        again.close()
    }

    @Test
    fun settingsReadBack() = runBlocking {
        val first = SettingsRepository(context)
        // A freshly cleared store reads as privacy not accepted and the "dark" theme.
        assertEquals(false, first.settingsFlow.first().privacyAccepted)
        assertEquals("dark", first.settingsFlow.first().themeMode)
        first.setPrivacyAccepted(true)
        first.updateTheme("light")
        // settings and settingsFlow are both read here, and the writes go through three different
        // setters.
        first.saveSettings(first.settings.first().copy(appLockPinHash = "abc", webdavPath = "P"))
        // A new instance over the same DataStore has to read back every value written above.
        val second = SettingsRepository(context)
        val s = second.settingsFlow.first()
        assertTrue(s.privacyAccepted)
        assertEquals("light", s.themeMode)
        assertEquals("abc", s.appLockPinHash)
        assertEquals("P", s.webdavPath)
        val pin = app.data.model.PinVerifier(second)
        // A PIN that does not match the stored hash is rejected.
        assertEquals(false, pin.verifyPin("0000"))
    }
}
