/*
 * Drives file import end to end through the Compose UI. Each test writes a file into PickedFiles'
 * directory, opens the "新建 / 导入" dial, answers the system picker with the file's content URI, and
 * then polls the repository until the note appears. A MockWebServer dispatcher answers every AI
 * request and records the request bodies in asked, so a test can check both the note text and what
 * was sent for the summary. The cases cover text, docx and xlsx extraction, the refusal messages,
 * images, WAV audio, and PDFs read through the hidden WebView and its bridge.
 */
package app.notes.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import app.speech.TestAudio
import com.example.ainote.data.local.NoteEntity
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import java.awt.image.BufferedImage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** Files picked from the list's "导入文件" become notes in folder "导入", then get the AI summary. */
@RunWith(RobolectricTestRunner::class)
class FileImportTest : AppTestBase() {
    /**
     * Holds the request bodies in the order they arrive; it is synchronized because the server
     * dispatches on its own threads.
     */
    private val asked = mutableListOf<String>()

    @Before fun setUp() {
        // Both recommendations are dismissed so that no dialog covers the list or the dial.
        settings { it.copy(loginRecommendDismissed = true, modelRecommendDismissed = true) }
        PickedFiles.dir = File(context.cacheDir, "picked").apply { mkdirs() }
        // Registering the provider under its authority lets the URIs from PickedFiles.uri be
        // resolved to the files in dir.
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        // The AI channel answers every summary request with the summary of the n-th request.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The n-th request gets the reply " 要点摘要n " with surrounding spaces; the text test
                // expects "要点摘要1" on the note, so the reply is trimmed before it is stored.
                synchronized(asked) { asked += request.body.readUtf8() }
                return MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("""{"choices":[{"message":{"role":"assistant","content":" 要点摘要${asked.size} "}}]}""")
            }
        }
        useOwnKey()
    }

    /** The user opens the dial, taps "导入文件" and picks [name] in the system picker. */
    private fun pick(name: String, bytes: ByteArray): Intent {
        // The file is written before the picker is answered, so its URI can be read as soon as the
        // result arrives.
        File(PickedFiles.dir, name).writeBytes(bytes)
        compose.onNode(hasContentDescription("新建 / 导入")).performClick()
        compose.onNode(hasContentDescription("导入文件")).performClick()
        compose.waitForIdle()
        var request: Intent? = null
        // Robolectric records the startActivityForResult call, and receiveResult delivers
        // RESULT_OK with the picked URI. The recorded intent is returned so the caller can check
        // its action and MIME types.
        scenario!!.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            request = started.intent
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(PickedFiles.uri(name)))
        }
        return request!!
    }

    // The import's steps resume on the main looper, which the wait keeps running.
    private fun imported(title: String, millis: Long = 60_000): NoteEntity {
        // waitForIdle inside the condition keeps the main looper running, so the import's steps
        // can finish between polls.
        compose.waitUntil(millis) { compose.waitForIdle(); runBlocking { notes.searchNotes("").first() }.any { it.title == title } }
        return runBlocking { notes.searchNotes("").first() }.first { it.title == title }
    }

    private fun dismiss(message: String) {
        waitFor(message)
        compose.onNode(hasText("知道了")).performClick()
    }

    /**
     * docx and xlsx files are zip archives, so each test builds one that holds only the entries
     * the extractors read.
     */
    private fun zip(vararg entries: Pair<String, String>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> entries.forEach { (name, text) -> z.putNextEntry(ZipEntry(name)); z.write(text.toByteArray()) } }
    }.toByteArray()

    @Test
    fun textDocxAndXlsxBecomeNotesWithTheirTextAndTheSummaryLandsOnTheNote() {
        launch()
        waitFor("还没有笔记")
        // After whitespace collapses, the prefix "第一行 第二行 结束 " is 11 characters; with 25,000 "字"
        // after it the text is 25,011 characters long and gets cut to 20,000.
        val request = pick("会议.txt", ("第一行\n\n第二行   结束 " + "字".repeat(25_000)).toByteArray())
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        assertTrue(request.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList().containsAll(mimeTypes.toList()))
        // Whitespace collapsed, at most 20,000 characters, in folder "导入"; the summary of the first 6,000.
        val txt = imported("会议")
        assertEquals(20_000, txt.content.length)
        assertTrue(txt.content.startsWith("第一行 第二行 结束 字") && txt.folder == "导入")
        dismiss("AI 提炼完成，摘要见编辑页「要点摘要」")
        assertEquals("要点摘要1", runBlocking { notes.getNoteById(txt.id) }!!.summary)
        // The 11-character prefix plus 5,989 "字" makes exactly 6,000 characters, so the request
        // contains 5,989 of them in a row but never 5,990.
        assertTrue(asked[0].contains("字".repeat(5_989)) && !asked[0].contains("字".repeat(5_990)))

        pick("方案.docx", zip("word/document.xml" to "<w:document><w:body><w:p><w:r><w:t>第一段</w:t></w:r></w:p><w:p><w:r><w:t>第二段 &amp; 附录</w:t></w:r></w:p></w:body></w:document>"))
        // Paragraphs are joined with one space, and &amp; comes out as "&".
        assertEquals("第一段 第二段 & 附录", imported("方案").content)
        dismiss("AI 提炼完成")
        // Cells with t="s" hold indexes into sharedStrings: 0 gives 姓名 and 1 gives 张三.
        pick("名单.xlsx", zip("xl/sharedStrings.xml" to "<sst><si><t>姓名</t></si><si><t>张三</t></si></sst>", "xl/worksheets/sheet1.xml" to "<c t=\"s\"><v>0</v></c><c t=\"s\"><v>1</v></c>"))
        assertEquals("姓名 张三", imported("名单").content)
        // The banner of the latest import opens it in the editor.
        waitFor("已导入「名单」")
        // The banner's "去编辑" opens the imported note, whose text then shows in the editor.
        compose.onNode(hasText("去编辑")).performClick()
        waitFor("姓名 张三")
    }

    @Test
    fun anXlsxKeepsItsNumberCellsBesideItsSharedStrings() {
        launch()
        waitFor("还没有笔记")
        pick("预算.xlsx", zip(
            "xl/sharedStrings.xml" to "<sst><si><t>项目</t></si><si><t>预算（元）</t></si><si><t>服务器租赁</t></si><si><t>Marketing campaign</t></si></sst>",
            "xl/worksheets/sheet1.xml" to "<worksheet><sheetData><row><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c></row>" +
                "<row><c r=\"A2\" t=\"s\"><v>2</v></c><c r=\"B2\"><v>12000</v></c></row><row><c r=\"A3\" t=\"s\"><v>3</v></c><c r=\"B3\"><v>8000</v></c></row></sheetData></worksheet>",
        ))
        // Cells without t="s" keep their own value, and all cells follow row order A1 B1 A2 B2 A3
        // B3, so the text reads 项目 预算（元） 服务器租赁 12000 Marketing campaign 8000.
        assertEquals("项目 预算（元） 服务器租赁 12000 Marketing campaign 8000", imported("预算").content)
    }

    @Test
    fun emptyBinaryAndOversizedFilesAreRefusedWithTheirMessages() {
        launch()
        waitFor("还没有笔记")
        pick("空.txt", ByteArray(0))
        dismiss("该格式暂不支持或文件已损坏")
        // A zero byte in a .txt file gets the same refusal as an empty file.
        pick("二进制.txt", byteArrayOf(0x41, 0, 0x42))
        dismiss("该格式暂不支持或文件已损坏")
        // 11 × 1024 × 1024 bytes is over the 10MB limit in the message.
        pick("大.txt", ByteArray(11 * 1024 * 1024) { 'a'.code.toByte() })
        dismiss("文件超过 10MB，暂不支持导入")
        // None of the three refusals may leave a note behind.
        assertTrue(runBlocking { notes.searchNotes("").first() }.isEmpty())
    }

    @Test
    fun anImageBecomesANoteThroughTheOcrStandIn() {
        launch()
        waitFor("还没有笔记")
        // A blank 64×48 PNG; its pixels do not matter, only that it decodes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        pick("截图.png", png.toByteArray())
        // The stand-in reads the decoded image's size as its text (Robolectric decodes a content
        // stream at its own default size).
        assertTrue(imported("截图").content.matches(Regex("\\d+x\\d+")))
    }

    @Test
    fun aWavBecomesANoteThroughTheRecognizerStandIn() {
        // Lays down the VAD and recognition model files so that the WAV import can run.
        TestAudio.layModels(context, "vad", "sensevoice")
        launch()
        waitFor("还没有笔记")
        pick("录音.wav", TestAudio.wav(File(context.cacheDir, "voice.wav"), TestAudio.voice(220.0, 2.0)).readBytes())
        val note = imported("录音", 60_000)
        // The content has to look like a one-decimal number of seconds followed by a negative dB
        // value, for example "2.0s -20dB".
        assertTrue(note.content, Regex("\\d+\\.\\ds -\\d+dB").matches(note.content))
        assertEquals("导入", note.folder)
        dismiss("转写完成，已生成笔记")
    }

    @Test
    fun aPdfGoesToTheHiddenPageAndItsTextThroughTheBridgeBecomesANote() {
        launch()
        waitFor("还没有笔记")
        // Only a PDF header followed by text; the page never parses it, because the test calls the
        // bridge by hand.
        val pdf = "%PDF-1.4 test".toByteArray()
        pick("报告.pdf", pdf)
        compose.waitForIdle()
        // The PDF is written to cache and the hidden WebView loads the page from the app's assets.
        var web: WebView? = null
        // The hidden WebView is found by walking the activity's decor view.
        scenario!!.onActivity { web = find(it.window.decorView) }
        val shadow = shadowOf(web!!)
        assertEquals("https://appassets.androidplatform.net/assets/pdf_import.html", shadow.lastLoadedUrl)
        val client = shadow.webViewClient
        // Robolectric does not run the page, so onPageFinished is called here; it should then ask
        // the page to extract the PDF from its tmp URL.
        client.onPageFinished(web!!, shadow.lastLoadedUrl)
        assertEquals("window.extractPdfFromUrl(\"https://appassets.androidplatform.net/tmp/starmap-import.pdf\")", shadow.lastEvaluatedJavascript)
        // The client serves the cached bytes unchanged, as application/pdf, under the tmp path.
        val served = client.shouldInterceptRequest(web!!, get("https://appassets.androidplatform.net/tmp/starmap-import.pdf"))!!
        assertEquals("application/pdf", served.mimeType)
        assertTrue(served.data.readBytes().contentEquals(pdf))
        // The page itself is served from the app's assets and defines the function that was
        // called.
        val page = client.shouldInterceptRequest(web!!, get("https://appassets.androidplatform.net/assets/pdf_import.html"))!!
        assertTrue(page.data.reader().readText().contains("window.extractPdfFromUrl"))

        // The page calls the bridge as it reads the pages, then hands over the text.
        val bridge = shadow.getJavascriptInterface("AndroidBridge") as WebBridge
        bridge.onProgress(1, 2)
        // The bridge text goes through the same whitespace collapsing as the other imports.
        bridge.onText("第一页\n\n第二页")
        assertEquals("第一页 第二页", imported("报告").content)
    }

    /**
     * A minimal GET request, enough to pass to shouldInterceptRequest.
     */
    private fun get(url: String) = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A depth-first search that returns the first WebView it reaches, or null if there is none.
     */
    private fun find(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
