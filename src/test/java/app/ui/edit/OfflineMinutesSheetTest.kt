/*
 * Covers the editor's offline-minutes sheet and OfflineMinutesViewModel. Tests report 8 GiB of
 * free memory through the ActivityManager shadow and lay a file that starts with "GGUF" and is
 * sized 500 MiB where OfflineMinutesModelManager looks for it. They then drive the sheet by text
 * and check the streamed output, the saved settings and the note saved from the minutes. The
 * @After step deletes both the app's model file and the external import folder, so a file laid by
 * one test is not found by the next. waitUntil steps the paused main looper 50 ms per poll.
 */
package app.ui.edit

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import app.speech.ModelDownloadManager
import com.example.ainote.MainActivity
import com.example.ainote.data.llm.NumberProvenanceGuard
import com.example.ainote.data.llm.OfflineMinutesModelManager
import com.example.ainote.data.local.NoteEntity
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppTestBase

/** The offline-minutes sheet of the editor, over the native stand-in of the on-device model. */
@RunWith(RobolectricTestRunner::class)
class OfflineMinutesSheetTest : AppTestBase() {
    /**
     * lazy, so the manager is built with context on first use inside a test rather than when the
     * test class is constructed.
     */
    private val manager by lazy { OfflineMinutesModelManager(context) }

    @After fun removeModels() {
        // Runs after every test, whether it passed or not.
        manager.deleteModel()
        manager.externalModelDir().deleteRecursively()
    }

    private fun waitUntil(millis: Long = 60_000, check: () -> Boolean) = compose.waitUntil(millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        check()
    }

    /**
     * Substring match, because streamed minutes grow inside one node whose full text changes on
     * each token.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Takes the first clickable node with exactly this text and invokes its OnClick through
     * semantics.
     */
    private fun click(text: String) =
        compose.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun importsTheModelStreamsTheMinutesStopsAndSavesThemAsANote() {
        // Enough free memory for the model, and a model file in Download/ainote-models.
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 8L shl 30 })
        // The file goes into externalModelDir, the import source, not to the manager's model file,
        // so the sheet reports no model until the import button is used.
        val model = File(manager.externalModelDir().apply { mkdirs() }, "meetsum.gguf")
        // Writes the magic bytes, then setLength extends the file to 500 MiB without writing the
        // rest.
        RandomAccessFile(model, "rw").use { it.write("GGUF".toByteArray()); it.setLength(500L * 1024 * 1024) }
        val transcript = "张三：本季度预算是12,000元。\n李四：下周一之前需要完成方案评审。\n王五：我负责跟进供应商报价。"
        val id = runBlocking { notes.insert(NoteEntity(title = "周会", content = transcript)) }
        launch(Intent(context, MainActivity::class.java).putExtra("top.ainote.app.extra.NOTE_ID", id))
        waitFor("本季度预算")

        click("离线纪要")
        waitUntil { shows("未找到离线纪要模型") }
        // Strict mode is kept in the settings.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        // The toggle has to reach the settings store before import; polling offlineMinutesPrecise
        // confirms it did.
        waitUntil { runBlocking { settingsRepository.settingsFlow.first() }.offlineMinutesPrecise }
        click("从电脑导入离线模型（推荐）")

        // The minutes stream in; a stop keeps what came so far.
        waitUntil { shows("正在生成，可随时取消") }
        // Stops while tokens are still arriving; the to-do heading has not come yet, so its
        // absence shows the output was cut short and kept.
        click("停止")
        waitUntil { shows("重新生成") }
        assertFalse(shows("待办事项"))

        click("重新生成")
        // Both conditions are needed: the to-do line shows the content arrived, and "重新生成" shows
        // the run has finished.
        waitUntil { shows("- [ ] 李四：下周一之前需要完成方案评审。") && shows("重新生成") }
        click("下载TXT")
        waitUntil { shows("已保存") }
        // The minutes are saved as a second note, picked out as the one whose ID differs from the
        // transcript's.
        val saved = runBlocking { notes.searchNotes("").first() }.first { it.id != id }
        assertEquals("会议纪要", saved.folder)
        // Expected: every transcript line as a bullet under the minutes heading, and only the two
        // lines with tasks as unchecked to-dos.
        assertEquals(
            "## 会议纪要\n- 张三：本季度预算是12,000元。\n- 李四：下周一之前需要完成方案评审。\n- 王五：我负责跟进供应商报价。\n\n" +
                "## 待办事项\n- [ ] 李四：下周一之前需要完成方案评审。\n- [ ] 王五：我负责跟进供应商报价。",
            saved.content,
        )
    }

    @Test
    fun aNewTranscriptWhileTheMinutesStreamStopsTheRunningOnes() {
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 8L shl 30 })
        RandomAccessFile(manager.modelFile.apply { parentFile!!.mkdirs() }, "rw").use { it.write("GGUF".toByteArray()); it.setLength(500L * 1024 * 1024) }
        // Builds the ViewModel directly with no screen, casting the component's offlineSummarizer
        // to ModelDownloadManager.
        val vm = OfflineMinutesViewModel(manager, notes, component.offlineSummarizer.get() as ModelDownloadManager, settingsRepository, context)
        val transcript = "张三：本季度预算是12,000元。\n李四：下周一之前需要完成方案评审。\n王五：我负责跟进供应商报价。"
        // The wait for the first speaker's text makes sure the first run is streaming when the
        // changed transcript arrives.
        sourceTextUpdate(vm, transcript)
        waitUntil { vm.outputText.value.contains("张三") }
        // Only the figure changes, from 12,000 to 13,000.
        sourceTextUpdate(vm, transcript.replace("12,000", "13,000"))
        // Only the new run lands its done state, with warnings of its own text.
        waitUntil { vm.uiState.value is DoneState }
        // An empty list together with the 13,000 check shows that the done state and its warnings
        // come from the second transcript.
        assertEquals(emptyList<NumberProvenanceGuard.Violation>(), vm.provenanceWarnings.value)
        assertTrue(vm.outputText.value.contains("13,000"))
    }

    @Test
    fun aNoteWithoutTextOpensNoSheet() {
        // Content of only spaces, which the screen treats as no text.
        val id = runBlocking { notes.insert(NoteEntity(title = "空白页", content = "  ")) }
        launch(Intent(context, MainActivity::class.java).putExtra("top.ainote.app.extra.NOTE_ID", id))
        waitFor("空白页")
        click("离线纪要")
        // Polled, because the toast appears only after the click is handled.
        waitUntil(60_000) { ShadowToast.getTextOfLatestToast() == "笔记内容为空，无法生成会议纪要" }
        // Substring search, so no node anywhere holds the sheet's title.
        assertFalse(shows("离线会议纪要"))
    }
}
