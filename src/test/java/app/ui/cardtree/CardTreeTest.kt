/*
 * Exercises the card tree against a MockWebServer. It covers root cards built from a note in the
 * editor or the tree's note picker, and keyword or selection explanations streamed into a preview
 * and added as child cards. It also checks the breadcrumb path and deleting a subtree. Tests seed
 * notes or cards through the DAOs and queue server replies in the order the app will request them.
 * They then check both the screen and the card table. reply builds a whole chat completion, while
 * stream builds server-sent events ending in [DONE].
 */
package app.ui.cardtree

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextRange
import com.example.ainote.data.local.AppDatabase
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase
import app.starmap.openFeature

/** The card tree: a root card built from a note, a term explained and added, the path, a subtree deleted. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CardTreeTest : AppTestBase() {
    /**
     * A getter, so every use asks the component for the database's card DAO.
     */
    private val cards get() = (component.appDatabase.get() as AppDatabase).cardDao()

    private fun reply(text: String) = MockResponse().setBody(
        JSONObject().put("choices", JSONArray().put(JSONObject().put("message", JSONObject().put("role", "assistant").put("content", text)))).toString()
    )

    /**
     * Each part becomes one data event whose delta holds that text. The keyword test's three parts
     * must show joined as one sentence.
     */
    private fun stream(vararg parts: String) = MockResponse().setHeader("Content-Type", "text/event-stream").setBody(
        parts.joinToString("") { "data: " + JSONObject().put("choices", JSONArray().put(JSONObject().put("delta", JSONObject().put("content", it)))) + "\n\n" } + "data: [DONE]\n\n"
    )

    /**
     * Matches exact text on any node, checked once with no waiting.
     */
    private fun exists(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** The list's Features tab, then the card tree's root list. */
    private fun openTree() {
        launch()
        openFeature("认知树")
        // Waits for the picker button, so the tree's root list is ready.
        compose.waitUntil(60_000) { compose.onAllNodes(hasContentDescription("选择笔记生成认知树")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theEditorBuildsARootCardFromTheWholeNote() {
        val noteId = runBlocking { notes.insert(NoteEntity(title = "机器学习入门", content = "梯度下降沿负梯度方向更新参数")) }
        useOwnKey()
        // The surrounding spaces let the stored content show that they were trimmed.
        server.enqueue(reply("  梯度下降是训练模型的基本方法。  "))
        launch()
        waitFor("机器学习入门")
        compose.onAllNodes(hasText("机器学习入门"))[0].performClick()
        compose.waitUntil(60_000) { exists("生成认知树") }
        compose.onNode(hasText("生成认知树")).performScrollTo().performClick()
        compose.waitUntil(60_000) { exists("全文") }
        compose.onNode(hasText("全文")).performClick()
        waitFor("梯度下降是训练模型的基本方法。")
        val root = runBlocking { cards.getRootByNote(noteId) }!!
        assertEquals("机器学习入门" to "梯度下降是训练模型的基本方法。", root.title to root.content)
        // A root card keeps parentId 0.
        assertEquals(0L, root.parentId)
        // "full": the note's own text went to the root-card prompt, in one call.
        assertTrue(server.takeRequest().body.readUtf8().contains("梯度下降沿负梯度方向更新参数"))
        // A short note takes a single request, with no summary step.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun thePickerBuildsARootFromALongNotesSummaryAndReportsAFailedCall() {
        runBlocking {
            notes.insert(NoteEntity(title = "短文", content = "一句话"))
            // 4001 characters is one over the 4000 limit, so this note goes through the summary
            // step.
            notes.insert(NoteEntity(title = "长文", content = "学".repeat(4001)))
        }
        useOwnKey()
        // Queue order matters: the 500 answers the short note's root call, then come the long
        // note's summary and then its root card.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(reply("摘要一句"))
        server.enqueue(reply("长文根卡"))
        openTree()
        compose.onNode(hasContentDescription("选择笔记生成认知树")).performClick()
        waitFor("短文")
        compose.onNode(hasText("短文")).performClick()
        waitFor("根卡片生成失败")
        // A failed root call leaves the card table empty.
        assertEquals(0, runBlocking { cards.getAll() }.size)
        // Over 4000 characters: the note is summarized first, the summary makes the root.
        compose.onNode(hasContentDescription("选择笔记生成认知树")).performClick()
        waitFor("长文")
        compose.onNode(hasText("长文")).performClick()
        waitFor("长文根卡")
        // Drops the failed short-note request recorded first.
        server.takeRequest()
        // The summary request carries the long note's text; 100 repeated characters are enough to
        // show it.
        assertTrue(server.takeRequest().body.readUtf8().contains("学".repeat(100)))
        // The root-card request carries the summary, not the note.
        assertTrue(server.takeRequest().body.readUtf8().contains("摘要一句"))
    }

    @Test
    fun aTappedKeywordOrASelectedTermIsExplainedAsItStreamsAndAddedAsAChild() {
        val body = "Transformer 靠注意力。梯度下降是训练模型的基本方法。"
        runBlocking { cards.insert(CardEntity(title = "机器学习入门", content = body)) }
        useOwnKey()
        // The failure answers the first tap, the one-part stream answers the second tap, and the
        // three-part stream answers the selection.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(stream("一种模型。"))
        server.enqueue(stream("沿着坡度", "最陡的方向", "一步步走到低处。"))
        openTree()
        compose.onNode(hasText("机器学习入门")).performClick()
        waitFor("子卡片")
        // The body is matched by its SetSelection action and full text, apart from the title shown
        // elsewhere.
        val field = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetSelection) and hasText(body))
        // A tap inside the top keyword (the English token) explains it: a failed call says so,
        // the next streams into the preview; 取消 drops it.
        field.performTextInputSelection(TextRange(3))
        waitFor("解释生成失败")
        assertTrue(server.takeRequest().body.readUtf8().contains("请解释术语：「Transformer」"))
        // Moving the selection away first makes the next tap at 3 a new change, which sends a
        // second request.
        field.performTextInputSelection(TextRange(0, 2))
        field.performTextInputSelection(TextRange(3))
        waitFor("一种模型。")
        assertTrue(server.takeRequest().body.readUtf8().contains("请解释术语：「Transformer」"))
        compose.onNode(hasText("取消")).performClick()
        compose.waitUntil(60_000) { !exists("一种模型。") }
        // A selection shows the 下钻 chip; the streamed text goes into the preview, 增到树 adds it.
        field.performTextInputSelection(TextRange(body.indexOf("梯度下降"), body.indexOf("梯度下降") + 4))
        compose.onNode(hasText("下钻「梯度下降」")).performClick()
        waitFor("沿着坡度最陡的方向一步步走到低处。")
        assertTrue(server.takeRequest().body.readUtf8().contains("请解释术语：「梯度下降」"))
        compose.onNode(hasText("增到树")).performClick()
        // The preview's button is gone and the explanation still shows, now as the added child.
        compose.waitUntil(60_000) { !exists("增到树") && exists("沿着坡度最陡的方向一步步走到低处。") }
        val child = runBlocking { cards.getAll() }.single { it.parentId > 0 }
        // The child keeps the term as both title and term and the streamed text as content, at
        // depth 1 under the root.
        assertEquals(listOf("梯度下降", "梯度下降", "沿着坡度最陡的方向一步步走到低处。", 1), listOf(child.title, child.term, child.content, child.depth))
    }

    @Test
    fun thePathShowsTheAncestorsBackGoesUpAndASubtreeIsDeleted() {
        runBlocking {
            val root = cards.insert(CardEntity(title = "机器学习入门", content = "根"))
            val child = cards.insert(CardEntity(parentId = root, title = "梯度下降", term = "梯度下降", content = "沿坡而下", depth = 1))
            // Three levels: root, child at depth 1, grandchild at depth 2.
            cards.insert(CardEntity(parentId = child, title = "学习率", term = "学习率", content = "步子大小", depth = 2))
        }
        openTree()
        compose.onNode(hasText("机器学习入门")).performClick()
        waitFor("梯度下降")
        compose.onAllNodes(hasText("梯度下降"))[0].performClick()
        waitFor("学习率")
        compose.onAllNodes(hasText("学习率"))[0].performClick()
        // Breadcrumbs root › child › current, the parent beside the card.
        compose.waitUntil(60_000) { exists("‹ 梯度下降") && exists("术语：学习率") }
        assertTrue(exists("机器学习入门"))
        // Back goes up one level, not off the screen.
        compose.onNode(hasContentDescription("返回")).performClick()
        compose.waitUntil(60_000) { exists("‹ 机器学习入门") && exists("术语：梯度下降") }
        compose.onNode(hasContentDescription("返回")).performClick()
        // A second back reaches the root card, whose child list shows again.
        compose.waitUntil(60_000) { exists("子卡片") && !exists("术语：梯度下降") }
        // Long-press the child, confirm: it and its own child go.
        compose.onAllNodes(hasText("梯度下降"))[0].performTouchInput { longClick() }
        waitFor("将删除「梯度下降」及其全部子卡片，确定吗？")
        compose.onNode(hasText("删除")).performClick()
        // The count leaves out the long-pressed card itself, so here it is the one grandchild.
        waitFor("已删除（含 1 张子卡片）")
        assertEquals(listOf("机器学习入门"), runBlocking { cards.getAll() }.map { it.title })
    }
}
