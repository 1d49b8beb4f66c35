/*
 * Drives the note editor's speech features under Robolectric. Each test stores a note, or creates
 * one from the list, and opens it. It then starts dictation, offline refine or cloud transcription
 * and checks both the screen and the rows written to the database. Microphone input, model files
 * and the mock HTTP server are prepared first through TestAudio and the base class. Results are
 * awaited by their visible text and only then read from the AI-result table, so the row exists
 * when results() runs.
 */
package app.speech

import android.Manifest
import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import com.example.ainote.data.local.AiResultEntity
import com.example.ainote.data.local.AppDatabase
import com.example.ainote.data.local.NoteEntity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppTestBase

/** Speech in the note editor, opened from the list: dictation, offline refine, cloud transcription. */
@RunWith(RobolectricTestRunner::class)
class EditorSpeechTest : AppTestBase() {
    /**
     * Takes one snapshot of the note's stored AI results: first() returns the flow's current list
     * instead of waiting for later changes.
     */
    private fun results(noteId: Long): List<AiResultEntity> = runBlocking {
        (component.appDatabase.get() as AppDatabase).aiResultDao().observeForNote(noteId).first()
    }

    /**
     * On any failure it prints the semantics tree from the first root, to a depth of 100, and
     * rethrows. The test still fails with the original error.
     */
    private fun <T> dumpOnFail(block: () -> T): T = try { block() } catch (e: Throwable) {
        println(compose.onAllNodes(androidx.compose.ui.test.isRoot())[0].printToString(100)); throw e
    }

    /** Waits for [text] on the screen (where the editor shows a stored AI result), then reads it back. */
    private fun waitForResult(noteId: Long, type: String, text: String): AiResultEntity {
        dumpOnFail { waitFor(text) }
        // Throws NoSuchElementException if the text appeared but no result of [type] is stored for
        // the note.
        return results(noteId).first { it.type == type }
    }

    /**
     * The note is inserted before launch, so the list shows it on first composition. The first
     * node with the title is clicked, since the title can match more than one node. The method
     * returns only once the editor's OCR action is visible.
     */
    private fun openNote(note: NoteEntity): Long {
        val id = runBlocking { notes.insert(note) }
        launch()
        waitFor(note.title)
        compose.onAllNodes(hasText(note.title))[0].performClick()
        dumpOnFail { waitFor("拍照 / 相册取字（OCR）") }
        return id
    }

    @Test
    fun dictationAppendsTheSpokenTextToTheBody() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestAudio.layModels(context, "vad", "sensevoice")
        val id = openNote(NoteEntity(title = "口述", content = "开头"))
        // Gives 0.3 s silence, 1.5 s voice, 0.8 s pause, 1.0 s voice and a last pause, which makes
        // two utterances reported by length and level.
        TestAudio.microphone(TestAudio.silence(0.3) + TestAudio.voice(220.0, 1.5) + TestAudio.silence(0.8) + TestAudio.voice(440.0, 1.0) + TestAudio.silence(0.8))
        compose.onNodeWithContentDescription("语音速记").performClick()
        // Each finished utterance joins the body behind what was there.
        waitFor("开头1.5s")
        // The second utterance follows the first one's level directly, so the body shows "...dB
        // 1.0s".
        waitFor("dB 1.0s")
        compose.onNodeWithContentDescription("停止语音识别").performClick()
        val transcript = waitForResult(id, "transcript", "追加到正文").content
        // The stored transcript is both utterances joined by one space, for example "1.5s -20dB
        // 1.0s -18dB".
        assertTrue(transcript, transcript.matches(Regex("1\\.5s -\\d+dB 1\\.0s -\\d+dB")))
        // The body is saved asynchronously, so this polls for up to 60 s until the note reads the
        // original text followed directly by the transcript.
        compose.waitUntil(60_000) { runBlocking { notes.getNoteById(id)!!.content } == "开头$transcript" }
    }

    @Test
    fun dictationOnANewNoteSavesOneNote() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestAudio.layModels(context, "vad", "sensevoice")
        launch()
        waitFor("还没有笔记")
        compose.onNode(hasContentDescription("新建 / 导入")).performSemanticsAction(SemanticsActions.OnClick)
        // The first click opens the menu, and idling lets its new-note entry appear before it is
        // clicked.
        compose.waitForIdle()
        compose.onNode(hasContentDescription("新建笔记")).performSemanticsAction(SemanticsActions.OnClick)
        dumpOnFail { waitFor("拍照 / 相册取字（OCR）") }
        TestAudio.microphone(TestAudio.silence(0.3) + TestAudio.voice(220.0, 1.5) + TestAudio.silence(0.8))
        compose.onNodeWithContentDescription("语音速记").performClick()
        waitFor("1.5s")
        compose.onNodeWithContentDescription("停止语音识别").performClick()
        dumpOnFail { waitFor("追加到正文") }
        compose.waitForIdle()
        // The transcript's save and the note's save land in the one row the first of them inserts.
        assertEquals(1, runBlocking { notes.searchNotes("").first() }.size)
    }

    @Test
    fun withoutTheModelTheMicOffersTheDownload() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Every request, whatever its path, gets a body that is not a valid model, so the download
        // has to fail its check.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setBody("not a model")
        }
        // The model source URL comes from this property, and the finally block clears it so later
        // tests are unaffected.
        System.setProperty("ainote.models.url", server.url("/").toString())
        try {
            openNote(NoteEntity(title = "待下载", content = "正文"))
            compose.onNodeWithContentDescription("语音速记").performClick()
            dumpOnFail { waitFor("首次使用语音速记需下载 SenseVoice") }
            compose.onNodeWithText("下载").performClick()
            // The download runs against the local server and its verification fails: the dialog tells it.
            dumpOnFail { waitFor("下载失败：") }
            assertTrue(server.requestCount > 0)
        } finally { System.clearProperty("ainote.models.url") }
    }

    @Test
    fun withoutThePermissionTheRationaleAsksForTheMicrophone() {
        openNote(NoteEntity(title = "无权限", content = "正文"))
        compose.onNodeWithContentDescription("语音速记").performClick()
        dumpOnFail { waitFor("需要麦克风权限") }
        compose.onNodeWithText("授权").performClick()
        compose.waitForIdle()
        var requested: List<String>? = null
        // Reads the last permission request recorded by the activity's shadow; it must ask for
        // RECORD_AUDIO and nothing else.
        scenario!!.onActivity { requested = shadowOf(it).lastRequestedPermission?.requestedPermissions?.toList() }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), requested)
    }

    @Test
    fun refineWritesItsResult() {
        TestAudio.layModels(context, "vad", "firered")
        // Writes 0.5 s silence, 2.0 s voice and 1.0 s silence as a WAV that the note points to
        // through audioPath.
        val wav = TestAudio.wav(File(context.filesDir, "recordings/r.wav"), TestAudio.silence(0.5) + TestAudio.voice(300.0, 2.0) + TestAudio.silence(1.0))
        val id = openNote(NoteEntity(title = "录音笔记", content = "正文", audioPath = wav.path))
        compose.onNodeWithText("离线精修").performClick()
        // Refine reports the voice's length and level, so the stored firered_refine result reads
        // like "2.0s -25dB".
        assertTrue(waitForResult(id, "firered_refine", "2.0s -").content.matches(Regex("2\\.0s -\\d+dB")))
    }

    @Test
    fun cloudTranscriptionStoresTheServersText() {
        // Points the cloud client at the mock server's /v1/ root with a known key and model, so
        // the request can be checked afterwards.
        settings { it.copy(cloudTranscribeEnabled = true, cloudApiKey = "cloud-key", cloudBaseUrl = server.url("/v1/").toString(), cloudModel = "whisper-1") }
        server.enqueue(MockResponse().setBody("""{"text":"大家好，今天讨论预算。"}"""))
        val wav = TestAudio.wav(File(context.filesDir, "recordings/c.wav"), TestAudio.voice(300.0, 1.0))
        val id = openNote(NoteEntity(title = "云端笔记", content = "正文", audioPath = wav.path))
        compose.onNodeWithText("云端转写此录音").performClick()
        assertEquals("大家好，今天讨论预算。", waitForResult(id, "transcribe", "大家好，今天讨论预算。").content)
        // The first recorded request must hit audio/transcriptions under the configured base and
        // carry the key as a bearer token. It must also name the model in its body.
        val request = server.takeRequest()
        assertEquals("/v1/audio/transcriptions", request.path)
        assertEquals("Bearer cloud-key", request.getHeader("Authorization"))
        assertTrue(request.body.readUtf8().contains("whisper-1"))
    }
}
