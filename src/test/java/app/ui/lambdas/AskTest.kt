/*
 * Tests Ask AI over the notes, with MockWebServer as the chat-completions endpoint. sse builds a
 * streamed reply, openAskFromFeatures reaches the screen through the feature list, and ask types a
 * question and sends it. Notes and Q&A rows are inserted directly. Each test then checks what
 * reached the server (body, path, request count) and what was stored through qaDao, including the
 * paths where nothing may be sent.
 */
package app.ui.lambdas

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.ainote.data.local.NoteEntity
import com.example.ainote.data.local.QaMessageEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.starmap.openFeature
import testing.AppTestBase

/** Ask AI over the notes: the ranked notes go to the AI, the answer streams in, its sources open. */
@RunWith(RobolectricTestRunner::class)
class AskTest : AppTestBase() {
    // The list's one-time login / model recommendations were dismissed before.
    @Before fun dismissRecommendations() = settings { it.copy(loginRecommendDismissed = true, modelRecommendDismissed = true) }

    /**
     * Reads the DAO from the app's database held by the component, cast to AppDatabase.
     */
    private val qaDao get() = component.appDatabase.get().let { it as com.example.ainote.data.local.AppDatabase }.qaMessageDao()

    /**
     * Each part becomes one SSE event carrying a delta, followed by a final [DONE] event;
     * sse("周五", "上线") streams an answer reading "周五上线". Parts are pasted into JSON unescaped, so
     * they must not contain quotes or backslashes.
     */
    private fun sse(vararg parts: String) = MockResponse().setHeader("Content-Type", "text/event-stream").setBody(
        parts.joinToString("") { "data: {\"choices\":[{\"delta\":{\"content\":\"$it\"}}]}\n\n" } + "data: [DONE]\n\n"
    )

    private fun openAskFromFeatures() {
        launch()
        openFeature("AI 问答")
        waitFor("ÊäÈëÎÊÌâ")
    }

    private fun ask(question: String) {
        // The Ask screen is expected to have a single text field.
        compose.onNode(hasSetTextAction()).performTextInput(question)
        compose.onNodeWithText("·¢ËÍ").performClick()
    }

    @Test
    fun aQueryFromTheListIsAnsweredOverTheNotesStreamedAndItsSourceOpensTheNote() {
        // runBlocking yields the second insert's ID, the note that should be sent, and it is later
        // compared with sourceNoteIds.
        val id = runBlocking {
            notes.insert(NoteEntity(title = "购物清单", content = "牛奶 面包"))
            notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划"))
        }
        useOwnKey()
        server.enqueue(sse("周五", "上线"))
        launch()
        waitFor("周会记录")
        // The query is typed into the list's text field and handed to Ask through the "问 AI"
        // button.
        compose.onNode(hasSetTextAction()).performTextInput("发布计划")
        compose.onNode(hasContentDescription("问 AI")).performClick()
        waitFor("周五上线")
        // Sent once, streamed, with the matching note and only it as context.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        val body = request.body.readUtf8()
        // The body is the assertion message, so a failure prints what was actually sent.
        assertTrue(body, body.contains("\"stream\":true") && body.contains("讨论下周发布计划") && !body.contains("牛奶"))
        assertEquals("/v1/chat/completions", request.path)
        // Waits for idle before counting, so any second request would already have arrived.
        compose.waitForIdle()
        assertEquals(1, server.requestCount)
        // The pair is kept in the Q&A table with its source.
        compose.waitUntil(60_000) { runBlocking { qaDao.observeAll().first() }.isNotEmpty() }
        val saved = runBlocking { qaDao.observeAll().first() }.single()
        // sourceNoteIds stores IDs as text; with one source it is just that ID.
        assertEquals(Triple("发布计划", "周五上线", "$id"), Triple(saved.question, saved.answer, saved.sourceNoteIds))
        // [0], because the title can be on more than one node once the answer lists it as a
        // source.
        compose.onAllNodes(hasText("周会记录"))[0].performClick()
        waitFor("讨论下周发布计划")
    }

    @Test
    fun aFailedStreamFallsBackAndAQuestionWithoutRelevantNotesIsNotSent() {
        runBlocking { notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划")) }
        useOwnKey()
        // Replies are queued in order: the streamed request gets a 500, and the fallback request
        // gets a plain JSON completion, hence two requests.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json")
            .setBody("{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"周五发布\"}}]}"))
        openAskFromFeatures()
        ask("发布在哪天")
        waitFor("周五发布")
        assertEquals(2, server.requestCount)
        // A question that matches no note is answered on the device, so the count stays at 2.
        ask("天气怎么样")
        waitFor("你的笔记中没有相关内容。")
        assertEquals(2, server.requestCount)
    }

    @Test
    fun historyIsShownAgainAndClearedOnlyAfterConfirmation() {
        runBlocking {
            val id = notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划"))
            // A stored pair whose source is the new note, so the history shows both the answer and
            // the note's title.
            qaDao.insert(QaMessageEntity(question = "何时发布", answer = "周五上线", sourceNoteIds = "$id"))
        }
        useOwnKey()
        openAskFromFeatures()
        waitFor("周五上线")
        compose.onNodeWithText("周会记录").assertExists()
        compose.onNodeWithContentDescription("Çå¿Õ¶Ô»°").performClick()
        compose.onNodeWithText("È¡Ïû").performClick()
        // Cancelling the dialog leaves the history in place.
        compose.onNodeWithText("周五上线").assertExists()
        compose.onNodeWithContentDescription("Çå¿Õ¶Ô»°").performClick()
        compose.onNodeWithText("Çå¿Õ").performClick()
        waitFor("ÒÑÃâÃÜÂë£ºÖ±½ÓÌáÎÊ")
        // Only after confirming is the table empty.
        assertTrue(runBlocking { qaDao.observeAll().first() }.isEmpty())
    }

    @Test
    fun withoutSignInSendingOpensTheLoginAndWithoutAnOwnKeyTheSettings() {
        openAskFromFeatures()
        ask("发布计划")
        // With no sign-in and no own key, sending opens the e-mail login instead of calling the
        // server.
        waitFor("邮箱验证码登录")
        // The activity is closed before the settings change, so the next launch reads useOwnApiKey
        // = true.
        scenario!!.close()
        settings { it.copy(useOwnApiKey = true) }
        openAskFromFeatures()
        compose.onNodeWithText("ÒÑÆôÓÃ²ÎÕÕ£¨AI Î´ÅäÖÃ£©").performClick()
        // This time the screen leads to settings, where "账号" is shown.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("账号")).fetchSemanticsNodes().isNotEmpty() }
        // Neither path made a request.
        assertEquals(0, server.requestCount)
    }
}
