package app.notes.ui

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import testing.AppTestBase

/** The home screen over the app's own repository: list, open, create, search, pin, delete, rename, tabs. */
@RunWith(RobolectricTestRunner::class)
class NoteListTest : AppTestBase() {
    // The login and model recommendations are dismissed, so nothing covers the list.
    @Before fun quiet() = settings { it.copy(loginRecommendDismissed = true, modelRecommendDismissed = true) }

    private fun insert(title: String, content: String, folder: String = "", at: Long = System.currentTimeMillis()) =
        runBlocking { notes.insert(NoteEntity(title = title, content = content, folder = folder, updatedAt = at)) }

    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitGone(text: String) = compose.waitUntil(60_000) { !shown(text) }
    private fun top(text: String) = compose.onAllNodes(hasText(text))[0].fetchSemanticsNode().boundsInRoot.top
    private fun click(text: String) = compose.onAllNodes(hasText(text))[0].performClick()
    private fun tab(tag: String) = compose.onNode(hasTestTag(tag)).performClick()
    // The screen's transitions run on the test clock: they finish before and after Back.
    private fun back() {
        compose.mainClock.advanceTimeBy(1_000)
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.mainClock.advanceTimeBy(1_000)
    }
    private fun live() = runBlocking { notes.searchNotes("").first() }
    private fun binned() = runBlocking { notes.observeDeleted().first() }
    private fun search(query: String) = compose.onNode(hasSetTextAction()).performTextReplacement(query)

    @Test
    fun listsTheNotesAndOpensOne() {
        insert("周会记录", "讨论下周发布计划")
        launch()
        waitFor("周会记录")
        compose.onAllNodes(hasText("周会记录"))[0].performClick()
        waitFor("讨论下周发布计划")
    }

    @Test
    fun aNewNoteFromTheDialAppearsInTheList() {
        launch()
        waitFor("还没有笔记")
        compose.onNode(hasContentDescription("新建 / 导入")).performClick()
        compose.onNode(hasContentDescription("新建笔记")).performClick()
        waitFor("正文")
        compose.onNode(hasSetTextAction() and hasText("正文")).performTextReplacement("新写的一条")
        // The editor saves 600 ms after the last edit, on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitUntil(60_000) { live().any { it.content == "新写的一条" } }
        back()
        waitFor("新写的一条")
    }

    @Test
    fun searchNarrowsTheListInNormalAndAiModeAndAsksAiWithTheQuery() {
        insert("周会记录", "讨论下周发布计划")
        insert("购物清单", "牛奶 鸡蛋")
        insert("发布复盘", "上次发布的问题")
        launch()
        waitFor("购物清单")
        search("牛奶")
        waitGone("周会记录")
        assertTrue(shown("购物清单") && !shown("发布复盘"))

        // The database matches the query as one string; the AI mode ranks by its terms.
        search("发布 问题")
        waitFor("没有匹配的笔记")
        compose.onNode(hasContentDescription("AI 智能搜索")).performClick()
        waitFor("AI 智能排序")
        waitFor("发布复盘")
        assertTrue(shown("周会记录") && !shown("购物清单"))
        assertTrue(top("发布复盘") < top("周会记录"))

        compose.onNode(hasContentDescription("问 AI")).performClick()
        compose.waitUntil(60_000) { !shown("AI 智能排序") }
        waitFor("发布 问题")
    }

    @Test
    fun pinMovesANoteUpAndASwipeTheOtherWayDeletes() {
        insert("旧的笔记", "早写的", at = 1_000L)
        insert("新的笔记", "后写的", at = 2_000L)
        launch()
        waitFor("旧的笔记")
        assertTrue(top("新的笔记") < top("旧的笔记"))
        compose.onAllNodes(hasContentDescription("置顶"))[1].performClick()
        compose.waitUntil(60_000) { top("旧的笔记") < top("新的笔记") }
        // A swipe from the start unpins; one from the end moves the note to the recycle bin.
        compose.onAllNodes(hasText("旧的笔记"))[0].performTouchInput { swipeRight() }
        compose.waitUntil(60_000) { top("新的笔记") < top("旧的笔记") }
        assertTrue(live().none { it.isPinned })
        compose.onAllNodes(hasText("新的笔记"))[0].performTouchInput { swipeLeft() }
        waitGone("新的笔记")
        assertEquals(listOf("新的笔记"), binned().map { it.title })
    }

    @Test
    fun deleteHidesTheNoteUndoBringsItBackOtherwiseItIsInTheRecycleBin() {
        insert("要删的笔记", "内容")
        launch()
        waitFor("要删的笔记")
        compose.onNode(hasContentDescription("删除")).performClick()
        waitGone("要删的笔记")
        waitFor("已移入回收站")
        click("撤销")
        waitFor("要删的笔记")
        assertTrue(binned().isEmpty())

        // From the long-press menu this time, and no undo: the bar goes after 5 s, the note stays in the bin.
        compose.onAllNodes(hasText("要删的笔记"))[0].performTouchInput { longClick() }
        compose.onNode(hasText("删除")).performClick()
        waitGone("要删的笔记")
        waitFor("已移入回收站")
        compose.mainClock.advanceTimeBy(6_000)
        waitGone("已移入回收站")
        assertEquals(listOf("要删的笔记"), binned().map { it.title })
        assertTrue(live().isEmpty())
    }

    // Robolectric freezes a dialog holding a text field when the screen size is set by qualifiers
    // (robolectric/robolectric#8460), so this test keeps the default size.
    @Test @Config(qualifiers = "port")
    fun renameFromTheLongPressMenuChangesTheTitle() {
        val id = insert("旧标题", "正文不变")
        launch()
        waitFor("旧标题")
        compose.onAllNodes(hasText("旧标题"))[0].performTouchInput { longClick() }
        compose.onNode(hasText("编辑")).performClick()
        waitFor("重命名")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("  新标题 ")
        compose.onNode(hasTestTag("rename_confirm")).performClick()
        waitFor("新标题")
        waitGone("旧标题")
        val note = runBlocking { notes.getNoteById(id) }!!
        assertEquals("新标题" to "正文不变", note.title to note.content)
    }

    @Test
    fun clearImportedRemovesOnlyTheImportFolder() {
        insert("导入的一", "甲", folder = "导入")
        insert("导入的二", "乙", folder = "导入")
        insert("自己写的", "丙", folder = "工作")
        launch()
        waitFor("自己写的")
        tab("FEATURES")
        click("清除导入笔记")
        waitFor("将删除所有导入生成的笔记。")
        compose.onNode(hasTestTag("clear_imported_confirm")).performClick()
        waitFor("已清除 2 条导入笔记（回收站可找回）")
        click("知道了")
        assertEquals(listOf("自己写的"), live().map { it.title })
        assertEquals(setOf("导入的一", "导入的二"), binned().map { it.title }.toSet())
        // A second run finds nothing to clear.
        click("清除导入笔记")
        compose.onNode(hasTestTag("clear_imported_confirm")).performClick()
        waitFor("没有导入中的笔记")
    }

    @Test
    fun theLoginRecommendationShowsOnStartAndSkipSavesItsDismissal() {
        settings { it.copy(loginRecommendDismissed = false) }
        NoteListViewModel.modelsChecked = false // a new process
        launch()
        waitFor("欢迎来到星图笔记")
        // The title stands above its subtitle, centred like the star and the full-width 登录 button.
        val title = compose.onAllNodes(hasText("欢迎来到星图笔记"))[0].fetchSemanticsNode().boundsInRoot
        assertTrue(top("登录后即可开启 AI 智能笔记与跨设备同步之旅") >= title.bottom)
        val login = compose.onAllNodes(hasText("登录"))[0].fetchSemanticsNode().boundsInRoot
        assertEquals(login.center.x, title.center.x, 1f)
        click("暂不登录，稍后开启")
        waitGone("欢迎来到星图笔记")
        compose.waitUntil(60_000) { runBlocking { settingsRepository.settingsFlow.first() }.loginRecommendDismissed }
    }

    @Test
    fun theLoginRecommendationIsNotShownToASignedInUser() {
        useRelay()
        settings { it.copy(loginRecommendDismissed = false) }
        NoteListViewModel.modelsChecked = false // a new process
        launch()
        waitFor("开始会议录音")
        compose.waitForIdle()
        // The prompt would come a second after the list, on the test clock.
        compose.mainClock.advanceTimeBy(2_000)
        assertFalse(shown("欢迎来到星图笔记"))
    }

    @Test
    fun theModelRecommendationShowsOnceAndThePrefetchPromptStartsADownload() {
        settings { it.copy(modelRecommendDismissed = false) }
        NoteListViewModel.modelsLoaded = false // a new process
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = okhttp3.mockwebserver.MockResponse().setResponseCode(404)
        }
        System.setProperty("ainote.models.url", server.url("/").toString())
        try {
            launch()
            waitFor("模型推荐")
            click("稍后")
            waitGone("模型推荐")
            // Off Wi-Fi the prefetch waits for a tap; the download then fails against the server.
            waitFor("下载语音模型（约 230MB）")
            click("下载")
            waitFor("语音模型下载失败：")
            waitFor("重试")
        } finally { System.clearProperty("ainote.models.url") }
    }

    @Test
    fun theTabsSwitchAndTheirEntriesNavigate() {
        launch()
        waitFor("开始会议录音")
        tab("FEATURES")
        // Each Features entry opens its screen (known by a text only it shows), and Back returns.
        for ((entry, screen) in listOf(
            "会议录音" to "点击下方按钮开始会议录音", "星图" to "探索你的星空", "认知树" to "选择笔记生成认知树",
            "待办中心" to "暂无待办", "AI 周报" to "登录后免费生成 AI 周报", "AI 问答" to null,
        )) {
            click(entry)
            if (screen != null) compose.waitUntil(60_000) { shown(screen) || compose.onAllNodes(hasContentDescription(screen)).fetchSemanticsNodes().isNotEmpty() }
            else waitGone("清除导入笔记")
            back()
            waitFor("清除导入笔记")
        }
        tab("ME")
        for ((entry, screen) in listOf(
            "回收站" to "回收站是空的", "账号与额度" to "使用自备 API Key", "AI 与识别" to "识别引擎",
            "数据与同步" to "立即备份", "外观" to "跟随系统", "关于" to "隐私政策",
        )) {
            click(entry)
            waitFor(screen)
            back()
            waitFor("搜索设置")
        }
        // The settings search lists matching pages and opens the one chosen.
        search("WebDAV")
        waitFor("WebDAV 地址")
        click("WebDAV 地址")
        waitFor("立即备份")
        back()
        tab("NOTES")
        waitFor("开始会议录音")
    }
}
