/*
 * Runs each AI action of the note editor against one MockWebServer dispatcher that picks its
 * answer from the system prompt. It checks each result on screen and, where one is stored, in the
 * database. The editor acts on timers, so the local waitUntil moves the main looper's clock on 100
 * ms per poll. Actions are clicked in sequence, and each waits for its result before the next. A
 * second test, with no key and no sign-in, checks that an action leads to the login screen.
 */
package app.ui.edit

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.example.ainote.MainActivity
import com.example.ainote.data.local.AppDatabase
import com.example.ainote.data.local.NoteEntity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The editor's AI actions against MockWebServer, each result where the screen shows it. */
@RunWith(RobolectricTestRunner::class)
class NoteEditorAiTest : AppTestBase() {

    private val db get() = component.appDatabase.get() as AppDatabase

    /** Answers each AI request by its system prompt, as an OpenAI-style chat completion. */
    private fun answerBySystemPrompt() {
        // A dispatcher rather than a queue, so answers do not depend on the order of requests.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The first message's content is taken as the system prompt; a body without
                // messages throws here.
                val system = JSONObject(request.body.readUtf8()).getJSONArray("messages").getJSONObject(0).getString("content")
                // Checks run top to bottom and the first match wins. The summary check is last, so
                // a prompt that matches both it and an earlier key gets the earlier answer.
                // Unmatched prompts get 400.
                val answer = when {
                    "标签助手" in system -> "工作，计划"
                    "待办提取助手" in system -> "- 提交季度报告\n- 预订会议室"
                    "思维导图助手" in system -> "mindmap\n  root((季度计划))\n    提交报告\n    预订会议室"
                    "会议纪要整理助手" in system -> "## 议题\n季度报告的提交安排"
                    "润色助手" in system -> "润色后：本周五之前提交季度报告，并预订会议室。"
                    "摘要" in system -> "摘要：周五交报告，订会议室。"
                    else -> return MockResponse().setResponseCode(400)
                }
                val message = JSONObject().put("role", "assistant").put("content", answer)
                val body = JSONObject().put("choices", JSONArray().put(JSONObject().put("message", message)))
                return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
            }
        }
    }

    /**
     * Opens the editor directly on the note through the NOTE_ID extra.
     */
    private fun openNote(id: Long) = launch(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("top.ainote.app.extra.NOTE_ID", id)
    )

    /** Waits for [check], moving the main looper's clock on so the screen's delays run. */
    private fun waitUntil(millis: Long = 60_000, check: () -> Boolean) = compose.waitUntil(millis) {
        // Moves the clock 100 ms per poll, so a 5 s delay passes after about 50 polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        check()
    }

    /**
     * Substring match, unlike the exact match in waitFor calls.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Runs OnClick on the first clickable node with that exact text, without a touch gesture.
     */
    private fun click(text: String) =
        compose.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }

    @Test
    fun eachAiActionPutsItsResultWhereTheScreenShowsIt() {
        useOwnKey()
        answerBySystemPrompt()
        val id = runBlocking { notes.insert(NoteEntity(title = "季度计划", content = "周五前提交季度报告，还要订会议室")) }
        openNote(id)
        waitFor("周五前提交季度报告")

        // Tags: suggested 5 s after the text settles; "全部添加" keeps them in the note's folder.
        waitUntil { shows("AI 建议标签") }
        click("全部添加")
        // The folder gets the tags joined by a comma and a space, from the answer's two words
        // split at its full-width comma.
        waitUntil { runBlocking { notes.getNoteById(id) }?.folder == "工作, 计划" }

        click("AI 摘要")
        waitUntil { shows("摘要：周五交报告，订会议室。") }
        assertEquals("摘要：周五交报告，订会议室。", runBlocking { notes.getNoteById(id) }!!.summary)

        click("AI 润色")
        waitUntil { shows("润色后：本周五之前提交季度报告") }
        // "替换正文" puts the polished text in the body, which is saved.
        click("替换正文")
        waitUntil { runBlocking { notes.getNoteById(id) }?.content == "润色后：本周五之前提交季度报告，并预订会议室。" }

        click("会议纪要")
        waitUntil { shows("季度报告的提交安排") }

        click("提取待办")
        waitUntil { shows("预订会议室") && shows("加入待办中心") }
        click("加入待办中心")
        // Each line of the to-do answer becomes one item, so two are expected.
        waitUntil { runBlocking { db.todoItemDao().observeByNote(id).first() }.size == 2 }
        assertEquals(listOf("提交季度报告", "预订会议室"), runBlocking { db.todoItemDao().observeByNote(id).first() }.map { it.text })

        click("思维导图")
        waitUntil { compose.onAllNodes(hasContentDescription("全屏")).fetchSemanticsNodes().isNotEmpty() }
        // The WebView's page gets the Mermaid code once it has loaded.
        lateinit var webView: WebView
        scenario!!.onActivity { webView = it.window.decorView.findWebView()!! }
        // onPageFinished is called by hand because no page loads here; the Mermaid code is sent
        // after it.
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("root((季度计划))"))
        // root((…)) becomes depth 0 with its brackets removed, and the deeper-indented lines
        // become depth 1.
        assertEquals(listOf("季度计划" to 0, "提交报告" to 1, "预订会议室" to 1),
            parseMindmap("mindmap\n  root((季度计划))\n    提交报告\n    预订会议室").map { it.text to it.depth })
    }

    @Test
    fun withoutSignInAnAiActionLeadsToLogin() {
        val id = runBlocking { notes.insert(NoteEntity(title = "草稿", content = "一段文字")) }
        openNote(id)
        waitFor("一段文字")
        click("AI 摘要")
        // Without sign-in, the action goes to the email login screen instead of calling the
        // server.
        waitUntil { shows("邮箱验证码登录") }
    }
}
