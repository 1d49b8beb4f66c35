package app.notes.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The home screen over the app's own repository: it lists the notes and opens one. */
@RunWith(RobolectricTestRunner::class)
class NoteListTest : AppTestBase() {
    @Test
    fun listsTheNotesAndOpensOne() {
        runBlocking { notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划")) }
        launch()
        waitFor("周会记录")
        compose.onAllNodes(hasText("周会记录"))[0].performClick()
        waitFor("讨论下周发布计划")
    }
}
