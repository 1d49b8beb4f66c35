/*
 * Covers the AI weekly report. Notes are seeded with chosen timestamps and a chat completion is
 * queued on the MockWebServer. The test then checks which notes reached the request, how the
 * Markdown answer shows, and that saving stores the raw answer as a note. The other tests cover
 * the empty-week and HTTP failure errors with retry, and the sign-in and missing-key prompts. They
 * count server requests to prove when no call was made.
 */
package app.ui.compose

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ainote.data.local.NoteEntity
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

/** The AI weekly report: the past week's notes go to the AI, the report shows and is saved as a note. */
@RunWith(RobolectricTestRunner::class)
class WeeklyReportTest : AppTestBase() {
    // The list's one-time login / model recommendations were dismissed before.
    @Before fun dismissRecommendations() = settings { it.copy(loginRecommendDismissed = true, modelRecommendDismissed = true) }

    /**
     * text is put into the JSON unescaped, so callers write \\n to get a JSON newline escape.
     */
    private fun answer(text: String) = MockResponse().setHeader("Content-Type", "application/json")
        .setBody("{\"choices\":[{\"message\":{\"role\":\"assistant\",\"content\":\"$text\"}}]}")

    private fun openReport() {
        launch()
        openFeature("AI 周报")
    }

    @Test
    fun theReportOfTheWeeksNotesIsGeneratedAndSavedAsANote() {
        // Ten days back in milliseconds, outside the seven-day window, so this note must be left
        // out.
        val tenDaysAgo = System.currentTimeMillis() - 10 * 24 * 3_600_000L
        runBlocking {
            notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划"))
            notes.insert(NoteEntity(title = "旧笔记", content = "很久以前的事", createdAt = tenDaysAgo, updatedAt = tenDaysAgo))
        }
        useOwnKey()
        server.enqueue(answer("## 本周要点\\n- **发布**计划已定"))
        openReport()
        waitFor("生成最近 7 天的周报")
        compose.onNodeWithText("生成最近 7 天的周报").performClick()
        waitFor("发布计划已定")
        // Waits up to 10 s for the request; the !! fails the test if none came.
        val body = server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()
        assertTrue(body, body.contains("讨论下周发布计划") && !body.contains("很久以前的事"))
        // Headings and bold show without their Markdown marks.
        compose.onNodeWithText("本周要点\n- 发布计划已定").assertExists()
        compose.onNodeWithText("保存为笔记").performClick()
        // The saved note is found by its title prefix, since the rest of the title is not fixed
        // here.
        compose.waitUntil(60_000) { runBlocking { notes.observeNotes("").first() }.any { it.title.startsWith("AI 周报 ") } }
        val saved = runBlocking { notes.observeNotes("").first() }.first { it.title.startsWith("AI 周报 ") }
        // The stored content keeps the Markdown marks that the screen hides.
        assertEquals("## 本周要点\n- **发布**计划已定", saved.content)
    }

    @Test
    fun noNotesOrAFailedCallShowTheErrorAndRetryGeneratesAgain() {
        useOwnKey()
        openReport()
        waitFor("生成最近 7 天的周报")
        compose.onNodeWithText("生成最近 7 天的周报").performClick()
        waitFor("最近 7 天没有笔记，先记录点什么吧。")
        // An empty week sends no request.
        assertEquals(0, server.requestCount)
        runBlocking { notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划")) }
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(answer("发布计划已定"))
        compose.onNodeWithText("重试").performClick()
        // The queued 500 shows as its status code, and retry then takes the next queued answer.
        waitFor("HTTP 500")
        compose.onNodeWithText("重试").performClick()
        waitFor("发布计划已定")
        assertEquals(2, server.requestCount)
    }

    @Test
    fun withoutSignInTheLoginAndWithoutAnOwnKeyTheSettingsAreOffered() {
        openReport()
        waitFor("登录后免费生成 AI 周报。")
        compose.onNodeWithText("登录").performClick()
        waitFor("邮箱验证码登录")
        // Closes the first activity, so the next openReport starts fresh with the changed setting.
        scenario!!.close()
        settings { it.copy(useOwnApiKey = true) }
        openReport()
        waitFor("尚未配置 API Key，无法生成周报。")
        compose.onNodeWithText("去配置").performClick()
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("账号")).fetchSemanticsNodes().isNotEmpty() }
        // Neither prompt made a server call.
        assertEquals(0, server.requestCount)
    }
}
