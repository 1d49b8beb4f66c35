/*
 * Drives the recycle bin end to end: two notes are inserted already soft-deleted, the app is
 * launched, and the bin is opened from the Me tab. The bin's restore and delete-forever buttons
 * are then pressed through their confirmation dialogs, and each step is checked against the note
 * repository. A restore must reset deletedAt to 0, and a permanent delete must make getNoteById
 * return null. The helpers poll up to 60 seconds for nodes to appear or vanish, because the
 * screens load asynchronously.
 */
package app.ui.recycle

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The recycle bin: a deleted note is listed; restore brings it back, delete forever removes it; both ask first. */
@RunWith(RobolectricTestRunner::class)
class RecycleBinTest : AppTestBase() {
    // The list's one-time login / model recommendations were dismissed before.
    @Before fun dismissRecommendations() = settings { it.copy(loginRecommendDismissed = true, modelRecommendDismissed = true) }

    /**
     * Matches text only inside a dialog, so a dialog button that shares its label with a button
     * underneath it (restore, delete forever) is not confused with that button.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /**
     * Waits for the tab with this test tag to be composed before clicking, since the bottom bar
     * may not exist right after launch.
     */
    private fun tab(tag: String) {
        compose.waitUntil(60_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasTestTag(tag)).performClick()
    }

    private fun waitGone(text: String) = compose.waitUntil(60_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test
    fun aDeletedNoteIsInTheBinRestoreBringsItBackAndDeleteForeverRemovesIt() {
        // Newest deletion first: the kept note heads the bin.
        val now = System.currentTimeMillis()
        val (kept, dropped) = runBlocking {
            notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划", deletedAt = now)) to
                notes.insert(NoteEntity(title = "草稿", content = "不要了", deletedAt = now - 60_000))
        }
        launch()
        tab("ME")
        waitFor("回收站")
        compose.onNodeWithText("回收站").performClick()
        waitFor("讨论下周发布计划")
        compose.onNodeWithText("不要了").assertExists()

        // Cancelling the question leaves the note in the bin; confirming restores it.
        val restoreKept = compose.onAllNodes(hasText("恢复"))[0]
        // Index 0 of the restore buttons is the kept note's row. The same node handle is clicked
        // twice, and after the cancel it still points at that row.
        restoreKept.performClick()
        inDialog("取消").performClick()
        compose.onNodeWithText("恢复这条笔记？").assertDoesNotExist()
        // Any positive deletedAt means the note is still in the bin, so the cancel must have left
        // it unchanged.
        assertTrue(runBlocking { notes.getNoteById(kept)!!.deletedAt > 0 })
        restoreKept.performClick()
        inDialog("恢复").performClick()
        waitGone("周会记录")
        assertEquals(0L, runBlocking { notes.getNoteById(kept)!!.deletedAt })

        // Only the dropped note remains, so there is one delete-forever button on the page and one
        // in the dialog.
        compose.onNodeWithText("彻底删除").performClick()
        inDialog("彻底删除").performClick()
        waitFor("回收站是空的")
        assertNull(runBlocking { notes.getNoteById(dropped) })

        // Returning to the list confirms that the restored note shows there and the permanently
        // deleted one does not.
        compose.onNodeWithContentDescription("返回").performClick()
        tab("NOTES")
        waitFor("周会记录")
        compose.onNodeWithText("草稿").assertDoesNotExist()
    }
}
