/*
 * Drives MainActivity with Compose test rules over the notes repository from AppTestBase. Each
 * test inserts or creates a note, opens the editor with the note ID extra, and acts on nodes found
 * by text or content description. It then checks the stored row, or the intent the screen started,
 * read from Robolectric shadows. Autosave and playback run on main-looper delays, so waitUntil
 * moves the paused main looper 100 ms ahead on each poll until its check holds. The playback test
 * installs PlaybackParamsShadow through @Config and plays a small WAV built by wavBytes.
 */
package app.ui.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.ainote.MainActivity
import com.example.ainote.data.local.NoteEntity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.AppTestBase

/** The note editor through MainActivity: open, edit and autosave, new notes, knowledge tree, playback, share, OCR. */
@RunWith(RobolectricTestRunner::class)
class NoteEditorTest : AppTestBase() {

    /**
     * The intent carries the note's row ID under the editor's extra key, so the activity opens
     * that note directly; the key string has to match the one MainActivity reads.
     */
    private fun openNote(id: Long) = launch(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("top.ainote.app.extra.NOTE_ID", id)
    )

    /** Waits for [check], moving the main looper's clock on so the screen's delays (autosave) run. */
    private fun waitUntil(millis: Long = 60_000, check: () -> Boolean) = compose.waitUntil(millis) {
        // Looper time advances by 100 ms per poll however fast the polls run in real time, so a
        // delayed save fires after a few polls rather than after its real delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        check()
    }

    @Test
    fun opensANoteFromTheIntentAndSavesTheEdit() {
        // insert returns the new row's ID, which serves both to open the editor and to read the
        // row back.
        val id = runBlocking { notes.insert(NoteEntity(title = "购物清单", content = "牛奶")) }
        openNote(id)
        waitFor("牛奶")
        // Fields are found by set-text action plus their current text, so once a field is
        // replaced, any later lookup of it must use the new value.
        compose.onNode(hasSetTextAction() and hasText("牛奶")).performTextReplacement("牛奶 鸡蛋")
        compose.onNode(hasSetTextAction() and hasText("购物清单")).performTextReplacement("周末购物")
        // The content is polled because it is saved only after a delay; the title is asserted
        // once, on the assumption that its edit was saved by the time the content's was.
        waitUntil { runBlocking { notes.getNoteById(id) }?.content == "牛奶 鸡蛋" }
        assertEquals("周末购物", runBlocking { notes.getNoteById(id) }!!.title)
    }

    @Test
    fun aNewNoteGetsItsIdOnTheFirstSaveAndKeepsIt() {
        // launch() with no intent opens the app on its list; the test waits for the empty-list
        // text before using the create menu.
        launch()
        waitFor("还没有笔记")
        // Clicked through their semantics: the list's sign-in suggestion may lie over them.
        compose.onNode(hasContentDescription("新建 / 导入")).performSemanticsAction(SemanticsActions.OnClick)
        // Lets the menu opened by the first click compose before its "新建笔记" item is looked up.
        compose.waitForIdle()
        compose.onNode(hasContentDescription("新建笔记")).performSemanticsAction(SemanticsActions.OnClick)
        waitFor("正文")
        compose.onNode(hasSetTextAction() and hasText("正文")).performTextReplacement("第一行")
        // searchNotes with an empty query is read once through first() as the listing of saved
        // notes, and is polled until the new note's text is stored.
        waitUntil { runBlocking { notes.searchNotes("").first() }.any { it.content == "第一行" } }
        compose.onNode(hasSetTextAction() and hasText("第一行")).performTextReplacement("第一行 第二行")
        waitUntil { runBlocking { notes.searchNotes("").first() }.any { it.content == "第一行 第二行" } }
        // The second save updates the row the first one inserted.
        assertEquals(1, runBlocking { notes.searchNotes("").first() }.size)
    }

    @Test
    fun theKnowledgeTreeSavesTheNoteAndOpensItsTree() {
        val id = runBlocking { notes.insert(NoteEntity(title = "认知", content = "费曼学习法的四个步骤")) }
        openNote(id)
        waitFor("费曼学习法")
        // [0] takes the first match, because onNode would fail if several nodes matched this text
        // and click action.
        compose.onAllNodes(hasText("生成认知树") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        // Polls until a clickable "摘要" node is shown, then clicks it with a normal touch click.
        waitUntil { compose.onAllNodes(hasText("摘要") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("摘要") and hasClickAction()).performClick()
        // The editor gives way to the tree route.
        waitUntil { compose.onAllNodes(hasText("AI 润色")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    @Config(shadows = [PlaybackParamsShadow::class])
    fun playsTheRecordingAndStopsAtItsEnd() {
        // Writes one second of silence, 16000 samples at 16 kHz or 44 + 32000 bytes, creating the
        // recordings folder first.
        val wav = File(context.filesDir, "recordings/test.wav").apply { parentFile!!.mkdirs(); writeBytes(wavBytes(16000)) }
        // ShadowMediaPlayer needs MediaInfo for each data source it is given; this registers the
        // file's path with a 1000 ms duration and a 0 ms preparation delay, to match the
        // one-second WAV.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(wav.path)), ShadowMediaPlayer.MediaInfo(1000, 0))
        val id = runBlocking { notes.insert(NoteEntity(title = "录音", content = "会议录音", audioPath = wav.path)) }
        openNote(id)
        waitFor("会议录音")
        compose.onNode(hasContentDescription("播放录音")).performClick()
        waitUntil { compose.onAllNodes(hasContentDescription("暂停录音")).fetchSemanticsNodes().isNotEmpty() }
        // "0:01" is the 1000 ms duration registered above, as the screen shows it.
        waitFor("0:01")
        // At the end of the recording the button turns back to play.
        waitUntil { compose.onAllNodes(hasContentDescription("播放录音")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun sharesTheNoteAsMarkdown() {
        val id = runBlocking { notes.insert(NoteEntity(title = "周报", content = "完成了接口联调", summary = "联调完成")) }
        openNote(id)
        waitFor("完成了接口联调")
        compose.onNode(hasContentDescription("导出 / 分享")).performClick()
        compose.onNode(hasText("Markdown")).performClick()
        // Sharing starts a chooser, which is taken from the application shadow; the send intent
        // itself rides inside it as EXTRA_INTENT.
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // Expected layout: the title as a level-one heading, a blank line, the content, then a "##
        // 摘要" section holding the summary.
        assertEquals("# 周报\n\n完成了接口联调\n\n## 摘要\n\n联调完成", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun ocrOfAPickedImageAppendsItsText() {
        val image = File(context.cacheDir, "page.png")
        // A blank 64×48 PNG in cacheDir; the later regex accepts any "<w>x<h>" rather than exactly
        // 64x48.
        image.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val id = runBlocking { notes.insert(NoteEntity(title = "扫描", content = "第一页")) }
        openNote(id)
        waitFor("第一页")
        compose.onNode(hasContentDescription("拍照识字")).performClick()
        // Picking the album source starts an activity for a result; waitForIdle makes sure it has
        // started before the shadow is read.
        compose.onNode(hasText("相册")).performClick()
        compose.waitForIdle()
        // The pending request is answered with RESULT_OK and the image's file URI in the result's
        // data, as a picker would answer it.
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        // The stand-in recognizer's text is the image's size as decoded ("<width>x<height>").
        waitUntil { runBlocking { notes.getNoteById(id) }?.content?.matches(Regex("第一页\n\\d+x\\d+")) == true }
    }

    /** A mono 16-bit PCM WAV of [samples] silent samples at 16 kHz. */
    private fun wavBytes(samples: Int): ByteArray {
        // Two bytes per 16-bit mono sample, so 16000 samples give 32000 data bytes.
        val data = samples * 2
        // A fresh buffer is zero-filled, so everything after the 44-byte header is silence without
        // being written; RIFF fields are little-endian.
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts the file minus its first 8 bytes: 44 + data − 8 = 36 + data.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVE".toByteArray())
            // fmt chunk: 16-byte body, format 1 (PCM), 1 channel, 16000 Hz, byte rate 16000 × 1 ×
            // 2 = 32000, block align 2, 16 bits per sample.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(16000); putInt(32000); putShort(2); putShort(16)
            // The data chunk header carries the byte count; array() returns the whole backing
            // array, zeros included.
            put("data".toByteArray()); putInt(data)
        }.array()
    }
}

/** Robolectric's MediaPlayer keeps no PlaybackParams (the device's native player does): this one does. */
@Implements(MediaPlayer::class)
class PlaybackParamsShadow : ShadowMediaPlayer() {
    /**
     * Starts as a default PlaybackParams, so a read before any set returns defaults.
     */
    private var params = PlaybackParams()
    /**
     * The getter and setter share this one field, so whatever the editor sets is read back
     * unchanged.
     */
    @Implementation protected fun getPlaybackParams(): PlaybackParams = params
    @Implementation protected fun setPlaybackParams(value: PlaybackParams) { params = value }
}
