package app.starmap

import android.Manifest
import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.example.ainote.data.local.CardEntity
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.cos
import kotlin.math.sin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** The star map from the list's Features tab: constellations by folder, a star opened, AI groups. */
@RunWith(RobolectricTestRunner::class)
class StarMapTest : AppTestBase() {
    private fun openStarMap(guideSeen: Boolean = true) {
        settings { it.copy(starmapGuideShown = guideSeen) }
        launch()
        openFeature("星图")
        compose.waitUntil(60_000) { compose.onAllNodes(hasContentDescription("手势控制")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** A tap [at] this far from the centre of the canvas under the top bar (64 dp, its back icon in the middle). */
    private fun tapFromCanvasCentre(at: androidx.compose.ui.unit.Density.() -> Offset) {
        val barMiddle = compose.onNode(hasContentDescription("返回")).fetchSemanticsNode().boundsInRoot.center.y
        compose.onRoot().performTouchInput {
            val top = barMiddle + 32.dp.toPx()
            click(Offset(centerX, top + (height - top) / 2) + at())
        }
    }

    private fun reply(text: String) = MockResponse().setBody(
        JSONObject().put("choices", org.json.JSONArray().put(JSONObject().put("message", JSONObject().put("role", "assistant").put("content", text)))).toString()
    )

    /** The legend's row of a constellation (its name and star count in one clickable row). */
    private fun countOf(name: String, count: Int) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(name) and hasText(count.toString())).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun notesInTwoFoldersMakeTwoConstellationsAndAStarOpensItsNote() {
        runBlocking {
            notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划", folder = "工作", isPinned = true))
            notes.insert(NoteEntity(title = "需求评审", content = "评审登录改版", folder = "工作"))
            notes.insert(NoteEntity(title = "跑步日志", content = "晨跑五公里", folder = "生活"))
        }
        openStarMap()
        countOf("工作", 2)
        countOf("生活", 1)
        // The fit centres the pinned star in the canvas below the top bar (64 dp, its back icon
        // in the middle), 60 dp under the canvas centre for the top padding: a tap there selects it.
        tapFromCanvasCentre { Offset(0f, 60.dp.toPx()) }
        waitFor("周会记录")
        compose.onAllNodes(hasText("周会记录"))[0].performClick()
        waitFor("讨论下周发布计划")
    }

    @Test
    fun drilledCardsShineInTheirNotesConstellationAndANewCardRebuildsTheMap() {
        val cards = (component.appDatabase.get() as com.example.ainote.data.local.AppDatabase).cardDao()
        val root = runBlocking {
            val noteId = notes.insert(NoteEntity(title = "机器学习入门", content = "梯度下降", folder = "工作"))
            cards.insert(CardEntity(noteId = noteId, title = "机器学习入门", content = "根"))
        }
        runBlocking { cards.insert(CardEntity(parentId = root, title = "梯度下降", content = "沿坡而下", depth = 1)) }
        openStarMap()
        // The root card is the note's own star; its child joins the note's constellation.
        countOf("工作", 2)
        runBlocking { cards.insert(CardEntity(parentId = root, title = "学习率", content = "步子大小", depth = 1)) }
        countOf("工作", 3)
    }

    @Test
    fun theLegendFocusesAConstellationAtZoom17() {
        val now = System.currentTimeMillis()
        val id = runBlocking {
            notes.insert(NoteEntity(title = "晨跑", content = "五公里", folder = "生活", updatedAt = now))
            notes.insert(NoteEntity(title = "跑步日志", content = "晨跑五公里", folder = "生活", updatedAt = now - 60_000))
        }
        openStarMap()
        countOf("生活", 2)
        compose.onAllNodes(hasText("生活"))[0].performClick()
        // The constellation's centre goes to the canvas centre at zoom 1.7; its second star sits on
        // its ring at angle 2.1, radius 180 (y squeezed to 3/4), nudged by its id.
        tapFromCanvasCentre {
            Offset(1.7f * ((id % 7 - 3) * 1.5f + (cos(2.1) * 180).toFloat()), 1.7f * ((id % 5 - 2) * 1.5f + (sin(2.1) * 180 * 0.75).toFloat()))
        }
        waitFor("跑步日志")
    }

    @Test
    fun aiGroupingRegroupsTheNotesAndClearingItReturnsToFolders() {
        val ids = runBlocking {
            listOf(
                notes.insert(NoteEntity(title = "周会记录", content = "a", folder = "工作")),
                notes.insert(NoteEntity(title = "跑步日志", content = "b", folder = "生活")),
                notes.insert(NoteEntity(title = "健身计划", content = "c", folder = "工作")),
            )
        }
        useOwnKey()
        val groups = "{\"groups\":[{\"name\":\"运动\",\"ids\":[${ids[1]},${ids[2]}]},{\"name\":\"会议\",\"ids\":[${ids[0]}]}]}"
        server.enqueue(reply("暂时无法分组"))
        server.enqueue(reply("```json\n$groups\n```"))
        openStarMap()
        countOf("工作", 2)
        // An answer without JSON keeps the folders.
        compose.onNode(hasContentDescription("智能聚类")).performClick()
        compose.onAllNodes(hasText("智能聚类"))[0].performClick()
        waitFor("智能聚类暂不可用")
        countOf("工作", 2)
        compose.onNode(hasContentDescription("智能聚类")).performClick()
        compose.onAllNodes(hasText("智能聚类"))[0].performClick()
        waitFor("智能星座已更新（3 篇笔记，2 个星座）")
        countOf("运动", 2)
        countOf("会议", 1)
        assertEquals(0, compose.onAllNodes(hasText("工作")).fetchSemanticsNodes().size)
        assertEquals(true, server.takeRequest().body.readUtf8().contains("${ids[1]}: 跑步日志"))
        // The saved groups come back on the next visit; clearing them returns to the folders.
        compose.onNode(hasContentDescription("返回")).performClick()
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("智能星座")).fetchSemanticsNodes().isEmpty() }
        openFeature("星图")
        waitFor("智能星座")
        countOf("运动", 2)
        compose.onNode(hasContentDescription("智能聚类")).performClick()
        compose.onAllNodes(hasText("星座图例"))[0].performClick()
        waitFor("工作")
        countOf("生活", 1)
    }

    @Test
    fun anEmptySkyShowsTheGuideOnFirstVisitAndTheEmptyText() {
        openStarMap(guideSeen = false)
        waitFor("探索你的星空")
        waitFor("写几篇笔记，点亮你的星空")
        compose.onNode(hasText("探索你的星空")).performClick()
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("探索你的星空")).fetchSemanticsNodes().isEmpty() }
        eventually { runBlocking { settingsRepository.settingsFlow.first().starmapGuideShown } }
    }

    @Test
    fun theGestureSwitchShowsItsGuideFirstThenBindsTheCameraWithThePermission() {
        runBlocking { notes.insert(NoteEntity(title = "周会记录", content = "a", folder = "工作")) }
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        openStarMap()
        compose.onNode(hasContentDescription("手势控制")).performClick()
        waitFor("张开手掌移动 = 平移 · 捏合 = 缩放")
        compose.onAllNodes(hasText("探索你的星空"))[0].performClick()
        eventually { runBlocking { settingsRepository.settingsFlow.first().handGuideShown } }
        // On, the camera is bound; here no camera can be: gestures go off with the message.
        waitFor("该设备不支持手势控制")
        assertEquals(0, compose.onAllNodes(hasText("×")).fetchSemanticsNodes().size)
    }
}
