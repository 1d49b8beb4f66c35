/*
 * Opens each settings page from the Me tab and checks that its controls change stored settings or
 * live view-model state. The areas covered are theme, denoise mode, live summary, cloud
 * transcription, the PIN lock, the WebDAV test and backup, and model downloads. Helpers wait on
 * the compose tree, the main looper or a background read of the settings store. This is needed
 * because view-model coroutines resume on the main looper, and a blocking read on the main thread
 * could wait on its own write. Model files are faked as files of the checked length, and the mock
 * server answers HTTP calls in queue order.
 */
package app.ui.settings2

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.data.model.AiSettings
import app.speech.DenoiseMode
import app.ui.meeting.MeetingViewModel
import com.example.ainote.data.local.NoteEntity
import datasource.DataSourceModeViewModel
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTestBase

/** The settings pages, opened from the list's Me tab, and the jobs their switches and buttons do. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestBase() {

    /** Starts the app, opens the Me tab and the entry [entry], and waits for [marker] on its page. */
    private fun openPage(entry: String, marker: String) {
        // Launches only once per test, so later calls reuse the running activity and its tab bar.
        if (scenario == null) launch()
        compose.waitUntil(60_000) { compose.onAllNodes(androidx.compose.ui.test.hasTestTag("ME")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("ME").performClick()
        waitFor(entry)
        compose.onNodeWithText(entry).performClick()
        waitFor(marker)
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** Waits for [condition], running what the main looper holds (view-model coroutines resume there). */
    private fun until(condition: () -> Boolean) = compose.waitUntil(60_000) {
        // Runs the looper's pending tasks on each poll, so coroutines that resume there make
        // progress before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Waits until the stored settings pass [check]. The store is read off the main thread: a write
     * runs its change on the main thread, so a read that blocks it would wait for itself.
     */
    private fun waitStored(check: (AiSettings) -> Boolean) {
        // Each read runs on a pool thread and returns a future, which the poll only inspects and
        // never blocks on while it is unfinished.
        fun read() = CompletableFuture.supplyAsync { runBlocking { settingsRepository.settingsFlow.first() } }
        var pending = read()
        until {
            when {
                !pending.isDone -> false
                // get() is called only once isDone is true, so it does not block. A result that
                // fails the check starts a fresh read.
                check(pending.get()) -> true
                else -> { pending = read(); false }
            }
        }
    }

    /** A view model of the running activity, made by the app's own factory where none is yet. */
    private fun <T : androidx.lifecycle.ViewModel> activityViewModel(type: Class<T>): T {
        var vm: T? = null
        // onActivity runs on the main thread, so the result is carried out through a local
        // variable. ViewModelProvider returns the instance already in the activity's store, or
        // creates one.
        scenario!!.onActivity { vm = ViewModelProvider(it)[type] }
        return vm!!
    }

    @Test
    fun theMeTabOpensEveryPage() {
        openPage("账号与额度", "登录后免费使用 AI 摘要")
        compose.onNodeWithText("登录").performClick()
        waitFor("邮箱验证码登录")
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("登录后免费使用 AI 摘要")
        compose.onNodeWithContentDescription("返回").performClick()

        openPage("AI 与识别", "识别引擎")
        compose.onNodeWithText("录音转文字").performScrollTo()
        compose.onNodeWithText("离线会议纪要模型").performScrollTo()
        compose.onNodeWithContentDescription("返回").performClick()

        openPage("数据与同步", "启动时需要输入 PIN 码")
        // The recycle bin entry is below the fold, so it is scrolled into view before clicking.
        compose.onNodeWithText("找回已删除的笔记").performScrollTo().performClick()
        waitFor("回收站是空的")
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("启动时需要输入 PIN 码")
        compose.onNodeWithContentDescription("返回").performClick()

        openPage("关于", "AI Note v1.1")
        compose.onNodeWithText("隐私政策").performClick()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("确定").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("contact@mail.example", substring = true).performClick()
        compose.waitForIdle()
        scenario!!.onActivity {
            // Tapping the contact line starts a SENDTO intent with a mailto URI, which Robolectric
            // records instead of launching anything.
            val sent = shadowOf(it).nextStartedActivity
            assertEquals(listOf("android.intent.action.SENDTO", "mailto"), listOf(sent.action, sent.data?.scheme))
        }
    }

    @Test
    fun theAccountPageShowsTheSignedInUserAndTheQuotaAndLogsOut() {
        useRelay()
        // The reply of 3 used out of 30 becomes the marker text that openPage waits on.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"total":30,"used":3}"""))
        openPage("账号与额度", "本月免费额度：已用 3 / 30 次")
        compose.onNodeWithText("me@example.com").assertExists()
        // The first request must be the quota call, carrying the bearer token that useRelay set.
        assertEquals(listOf("/quota", "Bearer relay-token"), server.takeRequest().let { listOf(it.path, it.getHeader("Authorization")) })
        compose.onNodeWithText("退出登录").performClick()
        waitFor("登录后免费使用 AI 摘要")
        // Logging out must clear both the relay token and the email in the store.
        waitStored { it.relayToken.isEmpty() && it.relayEmail.isEmpty() }
    }

    @Test
    fun aThemePickedOnTheAppearancePageReachesNoteApp() {
        openPage("外观", "跟随系统")
        val noteApp = activityViewModel(DataSourceModeViewModel::class.java)
        assertEquals("dark", noteApp.settings.value?.themeMode)
        compose.onNodeWithText("浅色").performClick()
        // Each pick is polled for, because the settings reach the view model asynchronously.
        until { noteApp.settings.value?.themeMode == "light" }
        compose.onNodeWithText("跟随系统").performClick()
        until { noteApp.settings.value?.themeMode == "system" }
        compose.onNodeWithText("深色").performClick()
        until { noteApp.settings.value?.themeMode == "dark" }
    }

    @Test
    fun aDenoiseLevelReachesTheSpeechEngineOnlyWhenItsModelIsThereAndSwitchesReachTheMeeting() {
        // Only the smart denoiser's model is on disk.
        val denoise = File(context.filesDir, "sherpa/denoise").apply { mkdirs() }
        // Writes two bytes and stretches the file to the length the app checks, without any real
        // model content.
        java.io.RandomAccessFile(File(denoise, "gtcrn_simple.onnx"), "rw").use { it.write(byteArrayOf(8, 7)); it.setLength(535_638) }
        openPage("AI 与识别", "识别引擎")
        val meeting = activityViewModel(MeetingViewModel::class.java)
        val engine = meeting.recognizerConfig
        // The minimal local option stays disabled because its model file is absent.
        compose.onNodeWithText("始终极简（本地）").assertIsNotEnabled()
        compose.onNodeWithText("始终关闭").performClick()
        until { engine.value.denoiseMode == DenoiseMode.OFF }
        // Clicking an option updates the meeting view model's recognizer config, which is observed
        // through its state value.
        compose.onNodeWithText("始终开启（走统一API）").assertIsEnabled().performClick()
        until { engine.value.denoiseMode == DenoiseMode.ALWAYS }
        // The paraformer engine's model is missing, so it can't be picked.
        compose.onAllNodesWithText("中文精准识别模型")[0].assertIsNotEnabled()
        // Switches in order: punctuation, precision, live summary, ...; the live summary goes off.
        until { meeting.summaryMode.value != null }
        // Waiting first for a non-null summaryMode ensures the switch starts on, so this click
        // turns it off rather than on.
        compose.onAllNodes(isToggleable())[2].performScrollTo().performClick()
        until { meeting.summaryMode.value == null }
    }

    @Test
    fun cloudTranscriptionSettingsReachTheTranscriber() {
        // Queued before the page opens, so it answers the transcription call made later.
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"text":"你好"}"""))
        openPage("AI 与识别", "上传录音到云端做高精度转写")
        // The cloud switch is the page's last one; its fields show once it is on.
        compose.onAllNodes(isToggleable()).onLast().performScrollTo().performClick()
        // The key is typed into its field, while the base URL and model fields are replaced so
        // that any text already in them is overwritten.
        field("API Key").performScrollTo().performTextInput("cloud-key")
        field("Base URL").performTextReplacement(server.url("/").toString())
        field("模型").performTextReplacement("whisper-x")
        // The base URL only needs the http scheme here, since the mock server URL is plain http.
        waitStored { it.cloudTranscribeEnabled && it.cloudApiKey == "cloud-key" && it.cloudModel == "whisper-x" && it.cloudBaseUrl.startsWith("http://") }
        val audio = File(context.cacheDir, "a.wav").apply { writeBytes(ByteArray(64)) }
        // The repository is fetched from the app component and cast to its concrete class so
        // transcribeAudio can be called directly.
        val ai = component.aiRepository.get() as com.example.ainote.data.ai.AiRepository
        assertEquals("你好", runBlocking { ai.transcribeAudio(audio) })
        val request = server.takeRequest()
        // The request must go to the transcriptions path under the stored base URL, with the cloud
        // key as bearer token, and must name the model in its body.
        assertEquals(listOf("/v1/audio/transcriptions", "Bearer cloud-key"), listOf(request.path, request.getHeader("Authorization")))
        assertTrue(request.body.readUtf8().contains("whisper-x"))
    }

    // A text field in a dialog never settles under Robolectric on a window wider than 320dp.
    @Config(qualifiers = "w320dp-h891dp")
    @Test
    fun aPinSetOnTheDataPageIsAskedForAtTheNextStart() {
        openPage("数据与同步", "启动时需要输入 PIN 码")
        compose.onNode(isToggleable()).performClick()
        waitFor("设置 PIN 码")
        // Two digits trip the minimum-length check before the match check is reached.
        field("PIN 码（至少 4 位数字）").performTextInput("12")
        field("再次输入 PIN 码").performTextInput("12")
        compose.onNodeWithText("确定").performClick()
        waitFor("PIN 码至少 4 位数字")
        // performTextInput appends, so the fields become 1234 and 1235: long enough but unequal.
        field("PIN 码（至少 4 位数字）").performTextInput("34")
        field("再次输入 PIN 码").performTextInput("35")
        compose.onNodeWithText("确定").performClick()
        waitFor("两次输入不一致")
        // Replacing the text makes both fields 1234, which passes both checks.
        field("再次输入 PIN 码").performTextReplacement("1234")
        compose.onNodeWithText("确定").performClick()
        // A 64-character value matches the lowercase-hex SHA-256 form that the start test stores
        // for a PIN.
        waitStored { it.appLockPinHash.length == 64 }

        // Closing and nulling the scenario before launch() gives a fresh start. openPage then
        // reuses that activity instead of launching again.
        scenario!!.close()
        scenario = null
        launch()
        waitFor("输入 PIN 码解锁")
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        compose.onNodeWithText("解锁").performClick()
        // Turning the lock off asks first.
        openPage("数据与同步", "启动时需要输入 PIN 码")
        compose.onNode(isToggleable()).performClick()
        waitFor("关闭应用锁？")
        compose.onNodeWithText("关闭").performClick()
        waitStored { it.appLockPinHash.isEmpty() }
    }

    @Test
    fun theWebdavTestSucceedsAndFailsAgainstTheServer() {
        openPage("数据与同步", "WebDAV")
        field("WebDAV 地址").performScrollTo().performTextInput(server.url("/dav").toString())
        field("用户名").performTextInput("me")
        field("密码").performTextInput("secret")
        // The plain-http warning appears because the mock server URL is http.
        waitFor("http 明文地址会被系统拦截")
        waitStored { it.webdavUrl.endsWith("/dav") && it.webdavUsername == "me" && it.webdavPassword == "secret" }
        // /dav exists, /dav/AINote is made, then the probe answers Multi-Status.
        server.enqueue(MockResponse().setResponseCode(405))
        server.enqueue(MockResponse().setResponseCode(201))
        server.enqueue(MockResponse().setResponseCode(207))
        compose.onNodeWithText("测试连接").performScrollTo().performClick()
        waitFor("连接成功")
        val requests = List(3) { server.takeRequest() }
        assertEquals(listOf("MKCOL /dav", "MKCOL /dav/AINote", "PROPFIND /dav/AINote"), requests.map { "${it.method} ${it.path}" })
        // Every request carries the same Basic credentials, built from the stored username and
        // password.
        assertTrue(requests.all { it.getHeader("Authorization") == "Basic bWU6c2VjcmV0" })
        server.enqueue(MockResponse().setResponseCode(401))
        compose.onNodeWithText("测试连接").performClick()
        waitFor("认证失败（HTTP 401）")
    }

    @Test
    fun aBackupPutsOneMarkdownFilePerNote() {
        val ids = runBlocking {
            // The second title holds a slash, which the file name turns into an underscore, as the
            // expected name a_b#1 shows.
            listOf(notes.insert(NoteEntity(title = "周会", content = "发布计划")), notes.insert(NoteEntity(title = "a/b#1", content = "第二篇")))
        }
        settings { it.copy(webdavUrl = server.url("/dav").toString(), webdavUsername = "me", webdavPassword = "secret") }
        // Two 405s and then two 201s answer four requests. The test then keeps the two PUTs by
        // method and maps their paths to their bodies.
        repeat(2) { server.enqueue(MockResponse().setResponseCode(405)) }
        repeat(2) { server.enqueue(MockResponse().setResponseCode(201)) }
        openPage("数据与同步", "立即备份")
        compose.onNodeWithText("立即备份").performScrollTo().performClick()
        waitFor("同步完成：2 篇笔记")
        val requests = List(4) { server.takeRequest() }
        val puts = requests.filter { it.method == "PUT" }.associate { it.path to it.body.readUtf8() }
        // Paths arrive URL-encoded because of the Chinese title and the #, so they are decoded
        // before being compared with the id_title.md names.
        assertEquals(setOf("/dav/AINote/${ids[0]}_周会.md", "/dav/AINote/${ids[1]}_a_b#1.md"), puts.keys.map { java.net.URLDecoder.decode(it, "UTF-8") }.toSet())
        val first = puts.entries.first { java.net.URLDecoder.decode(it.key, "UTF-8").endsWith("周会.md") }.value
        // The file body starts with the title as a level-one heading, then a blank line, then the
        // content.
        assertTrue(first, first.startsWith("# 周会\n\n发布计划\n"))
        assertTrue(requests.all { it.getHeader("Authorization") == "Basic bWU6c2VjcmV0" })
    }

    /** The punctuation model on disk, at the size the app checks. */
    private fun layPunctuationModel() {
        val punct = File(context.filesDir, "sherpa/punct").apply { mkdirs() }
        // Uses the same approach as the denoiser file: two bytes are written, then the file is
        // padded to the checked length.
        java.io.RandomAccessFile(File(punct, "model.int8.onnx"), "rw").use { it.write(byteArrayOf(8, 7)); it.setLength(75_519_198) }
    }

    @Test
    fun modelRowsShowTheirStatesAndStartADownload() {
        // The system property points model downloads at the mock server. It is cleared in finally
        // so it does not carry over into other tests.
        System.setProperty("ainote.models.url", server.url("/").toString())
        try {
            // The punctuation model is on disk; the others are not.
            layPunctuationModel()
            // Two 404 replies are queued, and only the first request's path is checked.
            repeat(2) { server.enqueue(MockResponse().setResponseCode(404)) }
            openPage("AI 与识别", "识别引擎")
            compose.onNodeWithText("离线会议纪要模型").performScrollTo()
            // Rows in order: multilingual, Chinese, precise, refine, punctuation, dialect, ...
            assertEquals(1, compose.onAllNodesWithText("删除").fetchSemanticsNodes().size)
            // The punctuation row shows delete instead of download, so download index 4 falls on
            // the dialect row: multilingual 0, Chinese 1, precise 2, refine 3, dialect 4.
            compose.onAllNodesWithText("下载")[4].performScrollTo().performClick()
            waitFor("下载失败：HTTP 404")
            val path = server.takeRequest().path!!
            // The request path must name that model's folder and end in the model file name.
            assertTrue(path, "dolphin" in path && path.endsWith("/model.int8.onnx"))
            // Deleting the meeting-summary model asks first.
            compose.onNodeWithText("离线会议纪要模型").performScrollTo().performClick()
            waitFor("删除离线会议纪要模型？")
            compose.onNodeWithText("取消").performClick()
        } finally {
            System.clearProperty("ainote.models.url")
        }
    }

    @Test
    fun aDeletedModelsRowOffersTheDownloadAgain() {
        layPunctuationModel()
        openPage("AI 与识别", "识别引擎")
        // The wait passes once no delete label remains, meaning the row no longer shows the model
        // as on disk.
        compose.onNodeWithText("删除").performScrollTo().performClick()
        until { compose.onAllNodesWithText("删除").fetchSemanticsNodes().isEmpty() }
    }
}
