/*
 * Tests the meeting recorder, reached from the list's meeting entry. TestAudio lays model files
 * and feeds generated microphone samples, and record grants RECORD_AUDIO and presses start. Tests
 * wait for transcript lines matching "<seconds>s -<n>dB" and then check the saved note, the WAV
 * under recordings, the checkpoint file, the posted notification and the MockWebServer requests
 * for summaries, cloud transcription and model downloads. dumpOnFail prints every root's semantics
 * tree when a wait fails. withModelServer points model downloads at the server through a system
 * property that it clears afterwards.
 */
package app.ui.meeting

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import app.speech.TestAudio
import app.speech.WavRecorder
import android.os.Looper
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.concurrent.TimeUnit
import okio.Buffer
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

/** Meeting recording, reached from the app's start through the list's meeting entry. */
@RunWith(RobolectricTestRunner::class)
class MeetingTest : AppTestBase() {
    /**
     * Catches any Throwable, prints the trees, then rethrows the same error, so the test still
     * fails with it.
     */
    private fun <T> dumpOnFail(block: () -> T): T = try { block() } catch (e: Throwable) {
        // Every root: a dialog stands in a window of its own.
        val roots = compose.onAllNodes(androidx.compose.ui.test.isRoot())
        // printToString(100) prints up to 100 levels deep.
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString(100)) }; throw e
    }

    private fun waitLong(text: String) = dumpOnFail { waitFor(text) }

    /**
     * Counts every node holding the text anywhere in it.
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size

    /** Opens the meeting screen from the list, with [models] laid before it loads them on entry. */
    private fun openMeeting(vararg models: String) {
        // An empty models list lays none, leaving whatever an earlier TestAudio.layModels call put
        // down.
        if (models.isNotEmpty()) TestAudio.layModels(context, *models)
        launch()
        waitLong("开始会议录音")
        compose.onNodeWithText("开始会议录音", substring = true).performClick()
        waitLong("点击下方按钮开始会议录音")
    }

    private val recordingModels = arrayOf("vad", "sensevoice", "diarization")

    private fun record(samples: FloatArray) {
        // The grant has to come before the start click; without it the rationale shows instead.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The samples are queued before the start click, so recording reads them from the first
        // buffer.
        TestAudio.microphone(samples)
        compose.onNodeWithContentDescription("开始录音").performClick()
    }

    @Test
    fun recordStopAndSaveOpensTheTranscriptInTheEditor() {
        // Granted so the finishing notification can be posted.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        openMeeting(*recordingModels)
        // The first voice comes back after the second: separation after stop gives it its label again.
        record(TestAudio.silence(0.5) + TestAudio.twoVoices() + TestAudio.voice(180.0, 2.5) + TestAudio.silence(1.2))
        // Waits for at least three segments of 2.5 s.
        dumpOnFail { compose.waitUntil(60_000) { count("2.5s -") >= 3 } }
        compose.waitForIdle()
        assertEquals("no partial bubble outlives its utterance", 0, count("|"))
        // Exactly one WAV exists while recording, named by date and time as 8 digits, an
        // underscore and 6 digits.
        val wav = File(context.filesDir, "recordings").listFiles()!!.single()
        assertTrue(wav.name, wav.name.matches(Regex("\\d{8}_\\d{6}\\.wav")))
        compose.onNodeWithContentDescription("停止录音").performClick()
        waitLong("会议记录已保存")
        // The finishing notice goes out on its own channel.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("meeting_done"), posted.map { it.channelId })
        compose.onNodeWithText("稍后").performClick()
        waitLong("保留录音文件？")
        compose.onNodeWithText("不保留").performClick()
        // The note opens in the editor: one line per segment, the speakers told apart.
        waitLong("说话人2：")
        // getSince(0) reads every note, and single() requires that the meeting saved exactly one.
        val note = runBlocking { notes.getSince(0) }.single()
        assertTrue(note.title, note.title.startsWith("会议记录 "))
        assertTrue(note.content, note.content.matches(Regex("说话人1：2\\.5s -\\d+dB\n说话人2：2\\.5s -\\d+dB\n说话人1：2\\.5s -\\d+dB")))
        // More than the header plus 11 s of 16-bit 16 kHz mono audio: 44 + 2 × 11 × 16000 = 44 +
        // 352000 bytes.
        assertTrue(wav.length() > 44 + 2 * 11 * 16000)
        assertTrue("a saved session leaves no checkpoint", !File(context.filesDir, "meeting_checkpoint.json").exists())
    }

    /** An interrupted run's checkpoint of [segments], resumed from the prompt, then 3.7 s more recorded. */
    private fun resumeAndRecord(audioPath: String, vararg segments: MeetingSegment): MeetingCheckpoint {
        // The checkpoint path the meeting screen reads on entry.
        val checkpoint = MeetingCheckpoint(File(context.filesDir, "meeting_checkpoint.json"))
        // Saved with the given audio path and an empty second argument.
        checkpoint.writeSegments(audioPath, "", segments.toList())
        openMeeting(*recordingModels)
        waitLong("检测到未完成的会议记录")
        compose.onNodeWithText("继续").performClick()
        // The first resumed segment's text being shown proves the resume loaded the checkpoint.
        waitLong(segments[0].text)
        // 2.5 s of voice plus 1.2 s of silence: 3.7 s recorded after the resume.
        record(TestAudio.voice(200.0, 2.5) + TestAudio.silence(1.2))
        dumpOnFail { compose.waitUntil(60_000) { count("2.5s -") >= 1 } }
        return checkpoint
    }

    /** Stops, puts off the cloud offer and keeps the recording with the note. */
    private fun stopAndKeepTheRecording() {
        compose.onNodeWithContentDescription("停止录音").performClick()
        waitLong("会议记录已保存")
        compose.onNodeWithText("稍后").performClick()
        waitLong("保留录音文件？")
        compose.onNodeWithText("保留").performClick()
    }

    @Test
    fun anInterruptedRunIsOfferedAndResumed() {
        // An empty audio path means no earlier file; the segments start at 0 s and 6 s.
        val checkpoint = resumeAndRecord("", MeetingSegment(1, "上次说到预算", 0), MeetingSegment(2, "下周再定", 6))
        // The checkpoint holds the resumed segments and the new one, rewritten after it.
        compose.waitUntil(60_000) { checkpoint.readSegments().segments.size == 3 }
        assertEquals(listOf("上次说到预算", "下周再定"), checkpoint.readSegments().segments.take(2).map { it.text })
        // After recording, the checkpoint names the new WAV.
        assertTrue(checkpoint.readSegments().audioPath!!.endsWith(".wav"))
    }

    @Test
    fun aResumedMeetingsNoteHoldsTheAudioFromBeforeTheInterruption() {
        // The interrupted run's file holds its samples behind a header it never got to write.
        val before = TestAudio.pcm(TestAudio.voice(180.0, 1.0))
        // 44 zero bytes followed by one second of samples: the header space exists, but its fields
        // were never filled in.
        val earlier = File(context.filesDir, "recordings/20240101_090000.wav").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(44) + before) }
        val checkpoint = resumeAndRecord(earlier.path, MeetingSegment(1, "上次说到预算", 0))
        // The new segment's time counts on from the earlier second of audio.
        compose.waitUntil(60_000) { checkpoint.readSegments().segments.size == 2 }
        // The old segment keeps 0 s, and the new one starts at 1 s, right after the earlier second
        // of audio.
        assertEquals(listOf(0L, 1L), checkpoint.readSegments().segments.map { it.startSec })
        stopAndKeepTheRecording()
        val id = runBlocking { notes.getSince(0) }.single().id
        // The looper is moved on each poll until the note gets an audio path.
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); runBlocking { notes.getNoteById(id) }!!.audioPath != null }
        // One WAV: the earlier samples, then the 3.7 s recorded after the resume, its header counting both.
        assertEquals(earlier.path, runBlocking { notes.getNoteById(id) }!!.audioPath)
        // No second WAV was created; the recording was appended to the earlier file.
        assertEquals(listOf(earlier), File(context.filesDir, "recordings").listFiles()!!.toList())
        val wav = earlier.readBytes()
        // 3.7 s × 16000 = 59200 samples, times 2 bytes = 118400 bytes added after the earlier
        // samples.
        assertEquals(44 + before.size + 2 * 59200, wav.size)
        // The header is rewritten as WavRecorder builds it for the full data length, wav.size −
        // 44.
        assertTrue(wav.copyOfRange(0, 44).contentEquals(WavRecorder.wavHeader(wav.size - 44L)))
        assertTrue(wav.copyOfRange(44, 44 + before.size).contentEquals(before))
    }

    @Test
    fun withoutTheMicrophonePermissionTheRationaleShows() {
        openMeeting(*recordingModels)
        // No permission is granted in this test, so the click shows the rationale.
        compose.onNodeWithContentDescription("开始录音").performClick()
        waitLong("会议录音需要使用麦克风权限进行语音识别。")
        compose.onNodeWithText("授权").performClick()
        // The request asked for RECORD_AUDIO and nothing else.
        scenario!!.onActivity { activity ->
            assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        }
        // Recording never started.
        assertEquals(0, count("录音中"))
    }

    @Test
    fun liveSummaryThenCloudRetranscriptionOfTheSavedRecording() {
        useOwnKey()
        // The cloud base URL is the mock server's /v1/, so summary and transcription requests both
        // reach it.
        settings {
            it.copy(liveSummaryEnabled = true, cloudTranscribeEnabled = true, cloudApiKey = "cloud-key", cloudBaseUrl = server.url("/v1/").toString(), cloudModel = "whisper-1")
        }
        server.dispatcher = object : Dispatcher() {
            // Routed by path suffix; the chat reply is a plain JSON message whose content becomes
            // the summary.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith("/chat/completions") -> MockResponse().setBody(
                    JSONObject().put("choices", JSONArray().put(JSONObject().put("message", JSONObject().put("role", "assistant").put("content", "- 四段发言已记录")))).toString()
                )
                request.path!!.endsWith("/audio/transcriptions") -> MockResponse().setBody("""{"text":"云端高精度转写稿"}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        openMeeting(*recordingModels)
        // Four utterances: the summary waits for 4 new segments and 60 s of recording.
        var speech = TestAudio.silence(0.3)
        // Four 0.8 s tones at 200, 350, 500 and 650 Hz, each followed by 0.7 s of silence: 0.3 + 4
        // × 1.5 = 6.3 s in all.
        repeat(4) { speech += TestAudio.voice(200.0 + 150 * it, 0.8) + TestAudio.silence(0.7) }
        record(speech)
        // Waits until all four 0.8 s segments are transcribed.
        dumpOnFail { compose.waitUntil(60_000) { count("0.8s -") >= 4 } }
        // The looper's clock is moved on while real time passes (the summary loop ticks each second).
        dumpOnFail {
            compose.waitUntil(120_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                count("- 四段发言已记录") > 0
            }
        }
        // A "01:0" reading shows at least a minute of looper time passed, matching the summary's
        // 60 s condition.
        assertTrue(count("01:0") > 0)
        waitFor("会议摘要")
        // The first recorded request is the summary's; its body carries the transcript lines.
        val summaryRequest = server.takeRequest()
        assertTrue(summaryRequest.body.readUtf8().contains("0.8s -"))

        stopAndKeepTheRecording()
        // After the recording is kept, cloud transcription of the saved file is offered.
        waitLong("上传录音到云端做高精度转写")
        compose.onNodeWithText("云端转写").performClick()
        val id = runBlocking { notes.getSince(0) }.single().id
        dumpOnFail {
            compose.waitUntil(60_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // The cloud text is stored as the note's summary, so the poll checks that field.
                runBlocking { notes.getNoteById(id) }!!.summary == "云端高精度转写稿"
            }
        }
        val note = runBlocking { notes.getNoteById(id) }!!
        assertTrue(note.audioPath!!.endsWith(".wav"))
        // The next recorded request is the audio upload to the transcription path.
        assertEquals("/v1/audio/transcriptions", server.takeRequest().path)
    }

    @Test
    fun theFinalOfflineSummaryStreamsInAfterStop() {
        settings { it.copy(liveSummaryEnabled = true, liveSummaryOfflineEnabled = true) }
        // Enough free memory, and the meeting model file where OfflineMinutesModelManager keeps it.
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 8L shl 30 })
        // The model goes to filesDir/llm/meetsum.gguf, with its folder created first.
        val model = File(context.filesDir, "llm/meetsum.gguf").apply { parentFile!!.mkdirs() }
        RandomAccessFile(model, "rw").use { it.write("GGUF".toByteArray()); it.setLength(500L * 1024 * 1024) }
        openMeeting(*recordingModels)
        record(TestAudio.silence(0.3) + TestAudio.voice(200.0, 2.5) + TestAudio.silence(1.2))
        dumpOnFail { compose.waitUntil(60_000) { count("2.5s -") >= 1 } }
        // No minutes heading exists before stop.
        assertEquals(0, count("## 会议纪要"))
        compose.onNodeWithContentDescription("停止录音").performClick()
        // The stand-in library condenses the transcript; its tokens stream into the summary card.
        dumpOnFail {
            compose.waitUntil(60_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // One node must hold all three parts: the minutes heading with a bullet, a
                // transcript line and the to-do heading.
                compose.onAllNodes(hasText("## 会议纪要\n- ", substring = true) and hasText("2.5s -", substring = true) and hasText("## 待办事项", substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
        }
        // The save waits for those minutes: the meeting is one note, and they are its summary.
        waitLong("是否立即为本次会议生成摘要？")
        // The single saved note carries the streamed minutes as its summary.
        assertTrue(runBlocking { notes.getSince(0) }.single().summary.contains("## 待办事项"))
    }

    @Test
    fun withoutTheOfflineSummaryModelTheCardOffersItsDownload() {
        settings { it.copy(liveSummaryEnabled = true, liveSummaryOfflineEnabled = true) }
        // Downloads get 404, so the model stays missing while the card is shown.
        withModelServer({ MockResponse().setResponseCode(404) }) {
            openMeeting(*recordingModels)
            record(TestAudio.voice(220.0, 2.0))
            waitLong("离线纪要模型未下载")
            compose.onNodeWithText("下载模型").performClick()
            // The click only has to move the status off NOT_DOWNLOADED; later failure is not
            // checked.
            compose.waitUntil(10_000) { downloadState(app.speech.ModelType.MEETSUM).status != app.speech.DownloadStatus.NOT_DOWNLOADED }
        }
    }

    /** The microphone is granted and model downloads go to [server], which answers [response]. */
    private fun withModelServer(response: () -> MockResponse, block: () -> Unit) {
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = response()
        }
        // Points model downloads at the mock server; finally clears the property even if the block
        // fails, so later tests use their normal source.
        System.setProperty("ainote.models.url", server.url("/").toString())
        try { block() } finally { System.clearProperty("ainote.models.url") }
    }

    /**
     * Reads the current value of the per-type state flow from the component's offlineSummarizer,
     * cast to ModelDownloadManager.
     */
    private fun downloadState(type: app.speech.ModelType) =
        (component.offlineSummarizer.get() as app.speech.ModelDownloadManager).getState(type).value

    @Test
    fun withoutTheRecognizerModelItsDownloadShowsAndFailsVerification() {
        // Only the VAD model is laid, so the SENSEVOICE recognizer is missing.
        TestAudio.layModels(context, "vad")
        // 40 000 bytes sent 8 000 per 100 ms take about half a second, long enough for the
        // background-download state to show.
        withModelServer({ MockResponse().setBody(Buffer().write(ByteArray(40_000))).throttleBody(8_000, 100, TimeUnit.MILLISECONDS) }) {
            openMeeting()
            compose.onNodeWithContentDescription("开始录音").performClick()
            waitLong("当前识别引擎（SENSEVOICE）需要先下载语音识别模型")
            compose.onNodeWithText("下载").performClick()
            waitLong("后台下载")
            // The short body fails its size check at every source; the dialog offers the download again.
            compose.waitUntil(60_000) {
                // Moves the looper on until the dialog offers "取消" again after the failure.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                count("取消") > 0
            }
            // Reads the recognizer model's state after the failure.
            val state = downloadState(app.speech.ModelType.SENSEVOICE)
            assertEquals(app.speech.DownloadStatus.FAILED, state.status)
            assertTrue(state.error, state.error!!.contains("下载不完整"))
            assertEquals(0, count("录音中"))
        }
    }

    @Test
    fun skippingTheSpeakerModelStartsItsDownloadAndRecordsWithoutIt() {
        // The recognizer and VAD models are present and the speaker model is not, so a skip prompt
        // appears.
        TestAudio.layModels(context, "vad", "sensevoice")
        // The microphone is queued before the screen opens, so recording can start right after the
        // skip.
        TestAudio.microphone(TestAudio.voice(220.0, 2.0))
        withModelServer({ MockResponse().setResponseCode(404) }) {
            openMeeting()
            compose.onNodeWithContentDescription("开始录音").performClick()
            waitLong("跳过")
            compose.onNodeWithText("跳过").performClick()
            waitLong("录音中")
            val state = downloadState(app.speech.ModelType.DIARIZATION)
            // Skipping still started the speaker model's download.
            assertTrue(state.status.name, state.status != app.speech.DownloadStatus.NOT_DOWNLOADED)
        }
    }
}
