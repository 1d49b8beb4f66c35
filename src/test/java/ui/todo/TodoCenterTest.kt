package ui.todo

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.TodoItemEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.starmap.openFeature
import testing.AppTestBase

/** The todo centre: the todos of every note with their note's title; adopt, filter, archive, open. */
@RunWith(RobolectricTestRunner::class)
class TodoCenterTest : AppTestBase() {
    // The list's one-time login / model recommendations were dismissed before.
    @Before fun dismissRecommendations() = settings { it.copy(loginRecommendDismissed = true, modelRecommendDismissed = true) }

    /**
     * Read on each access from the test component, so it always uses the current database.
     */
    private val todoDao get() = component.todoItemDao()

    /** The check box on the row of [text] (the rows' nodes are siblings, so it is found by height). */
    private fun checkboxOf(text: String): SemanticsNodeInteraction {
        // onNode fails if the text matches no node or several nodes, so the text must be unique on
        // screen.
        val y = compose.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.center.y
        val boxes = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox))
        // Picks the check box whose vertical centre is closest to the text's centre; with the text
        // at y=120 and boxes at 40, 118 and 200, index 1 is chosen.
        return boxes[boxes.fetchSemanticsNodes().withIndex().minBy { abs(it.value.boundsInRoot.center.y - y) }.index]
    }

    /**
     * Passes once no node shows the text, and throws a timeout after 60 seconds.
     */
    private fun gone(text: String) = compose.waitUntil(60_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun openTodoCentre() {
        launch()
        openFeature("待办中心")
    }

    @Test
    fun todosOfTwoNotesShowAreAdoptedFilteredArchivedAndOpenTheirNote() {
        runBlocking {
            val a = notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划"))
            val b = notes.insert(NoteEntity(title = "购物清单", content = "牛奶 面包"))
            val c = notes.insert(NoteEntity(title = "旧计划", content = "作废"))
            notes.update(notes.getNoteById(c)!!.copy(deletedAt = 1L))
            todoDao.insertAll(listOf(
                TodoItemEntity(text = "准备发布说明", noteId = a),
                TodoItemEntity(text = "买牛奶", noteId = b),
                TodoItemEntity(text = "旧的待办", noteId = c),
            ))
        }
        openTodoCentre()
        waitFor("准备发布说明")
        compose.onNodeWithText("来自：周会记录").assertExists()
        compose.onNodeWithText("来自：购物清单").assertExists()
        compose.onNodeWithText("来自：已删除的笔记").assertExists()

        // Adopting checks the todo off; the filters split open and done.
        checkboxOf("买牛奶").performClick()
        // Waits for the archive action to show before asserting the box, because the checked state
        // updates asynchronously.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("归档")).fetchSemanticsNodes().isNotEmpty() }
        checkboxOf("买牛奶").assertIsOn()
        compose.onNodeWithText("未完成").performClick()
        gone("买牛奶")
        compose.onNodeWithText("准备发布说明").assertExists()
        compose.onNodeWithText("已完成").performClick()
        gone("准备发布说明")
        compose.onNodeWithText("买牛奶").assertExists()
        compose.onNodeWithText("全部").performClick()
        waitFor("准备发布说明")

        // Archiving takes the done todo out of the centre.
        compose.onNodeWithText("归档").performClick()
        gone("买牛奶")
        // Compares a set of the texts from the first value the DAO flow emits, so row order does
        // not matter.
        assertEquals(setOf("准备发布说明", "旧的待办"), runBlocking { todoDao.observeAll().first() }.map { it.text }.toSet())

        compose.onNodeWithText("准备发布说明").performClick()
        // The note's content, not its title, shows that the note itself was opened.
        waitFor("讨论下周发布计划")
    }

    @Test
    fun theReminderTimeIsSavedWithTwoDigitsAndThePickerCloses() {
        // Stores an unpadded time; confirming the picker unchanged must rewrite it as 07:05.
        settings { it.copy(todoReminderTime = "7:5") }
        openTodoCentre()
        waitFor("每日提醒 7:5")
        compose.onNodeWithText("每日提醒 7:5").performClick()
        compose.onNodeWithText("确定").performClick()
        waitFor("每日提醒 07:05")
        compose.onNodeWithText("确定").assertDoesNotExist()
    }
}
