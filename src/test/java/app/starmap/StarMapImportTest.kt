/*
 * Drives the star map's import button end to end. Each test writes a file into the PickedFiles
 * directory and clicks the import icon. It answers the open-document request with that file's URI,
 * waits for a legend row showing the file name with a count of 1, and then reads the stored notes.
 * openStarMap must run first, because it points PickedFiles.dir at a cache folder and registers
 * the provider before the launch. Slides and Word files are built as in-memory zips, and a PDF's
 * text is handed to the hidden WebView's bridge by hand. WAV files go through the recognizer, and
 * one long recording is cancelled partway.
 */
package app.starmap

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.notes.ui.PickedFiles
import app.speech.TestAudio
import java.io.ByteArrayOutputStream
import java.io.File
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTestBase

/** The star map's upload icon: a picked document becomes a note, a new star in a constellation named after the file. */
@RunWith(RobolectricTestRunner::class)
class StarMapImportTest : AppTestBase() {
    /**
     * Each pair becomes one entry: the first value is the entry name and the second value's bytes
     * are its body. use closes the ZipOutputStream inside also, before toByteArray runs, so the
     * archive's closing records are already written.
     */
    private fun zip(vararg entries: Pair<String, String>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> entries.forEach { (name, text) -> z.putNextEntry(ZipEntry(name)); z.write(text.toByteArray()) } }
    }.toByteArray()

    /**
     * The file must exist under PickedFiles.dir before the result is delivered, because the result
     * intent carries only the URI from PickedFiles.uri(name), not the bytes.
     */
    private fun pick(name: String, bytes: ByteArray) {
        File(PickedFiles.dir, name).writeBytes(bytes)
        compose.onNode(hasContentDescription("导入文件")).performClick()
        compose.waitForIdle()
        scenario!!.onActivity { activity ->
            // Requests the list may have started before (a permission) come first.
            var started = shadowOf(activity).nextStartedActivityForResult
            // Skips other queued requests until the open-document one. If none is left,
            // nextStartedActivityForResult gives null and reading its intent throws, so the test
            // fails instead of looping.
            while (started.intent.action != Intent.ACTION_OPEN_DOCUMENT) started = shadowOf(activity).nextStartedActivityForResult
            // The result is matched to the exact request intent, so it reaches the launcher that
            // started the picker.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(PickedFiles.uri(name)))
        }
    }

    // The import's steps resume on the main looper, which the wait keeps running.
    private fun row(name: String) = compose.waitUntil(60_000) {
        compose.waitForIdle()
        // Both matchers apply to the same node, so only a row holding the file name and the count
        // 1 together counts as done.
        compose.onAllNodes(hasText(name) and hasText("1")).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openStarMap() {
        // Each run gets its own folder in the cache dir; mkdirs ensures pick can write into it.
        PickedFiles.dir = File(context.cacheDir, "picked").apply { mkdirs() }
        // Registers the provider under PickedFiles.AUTHORITY, so the URIs built by pick resolve in
        // this process.
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        settings { it.copy(starmapGuideShown = true) }
        launch()
        openFeature("星图")
        // The empty-sky text confirms the map is open with no notes before anything is imported.
        waitFor("写几篇笔记，点亮你的星空")
    }

    /**
     * Depth-first search that visits children in index order and returns the first WebView, or
     * null when the tree has none.
     */
    private fun find(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /**
     * The view tree is read inside onActivity. A null result means no WebView is attached, which
     * the PDF test uses to see the hidden page appear and then go.
     */
    private fun hiddenWebView(): WebView? {
        var web: WebView? = null
        scenario!!.onActivity { web = find(it.window.decorView) }
        return web
    }

    @Test
    fun slidesAWordFileAndAnImageBecomeStarsNamedAfterTheirFiles() {
        openStarMap()
        // Slides in their number order, each slide's text runs.
        pick("讲义.pptx", zip(
            "ppt/slides/slide10.xml" to "<p:sld><a:t>结语</a:t></p:sld>",
            "ppt/slides/slide2.xml" to "<p:sld><a:t>第一页</a:t><a:t>要点 &amp; 例子</a:t></p:sld>",
        ))
        // Each import is awaited before the next pick, so one finishes before the next request
        // starts.
        row("讲义.pptx")
        pick("方案.docx", zip("word/document.xml" to "<w:p><w:t>第一段</w:t></w:p><w:p><w:t>第二段</w:t></w:p>"))
        row("方案.docx")
        // An image goes through the text recognizer (its stand-in answers the image's size).
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        pick("截图.png", png.toByteArray())
        row("截图.png")
        // The folder holds the source file name, so each result is keyed by its file and paired as
        // title to content.
        val imported = runBlocking { notes.searchNotes("").first() }.associate { it.folder to (it.title to it.content) }
        // slide10 comes after slide2 by number, not by text order. The content is therefore
        // slide2's two runs and then slide10's, with &amp; decoded, and the title is the first
        // line.
        assertEquals("第一页" to "第一页\n要点 & 例子\n结语", imported["讲义.pptx"])
        assertEquals("第一段" to "第一段\n第二段", imported["方案.docx"])
        // (Robolectric decodes every picture here at its placeholder size.)
        assertTrue(imported["截图.png"]!!.let { it.first == it.second && Regex("\\d+x\\d+").matches(it.first) })
    }

    @Test
    fun aPdfGoesToTheHiddenPageAndItsTextThroughTheStarMapBridgeBecomesAStar() {
        openStarMap()
        // Only the PDF header is needed, because the page's script never runs on these bytes.
        pick("报告.pdf", "%PDF-1.4 test".toByteArray())
        // The saved PDF's name shows the hidden WebView, which loads the asset page (Robolectric runs no script).
        compose.waitUntil(60_000) { compose.waitForIdle(); hiddenWebView() != null }
        val web = shadowOf(hiddenWebView()!!)
        assertEquals("https://appassets.androidplatform.net/assets/pdf_import.html", web.lastLoadedUrl)
        // The object registered under AndroidBridge is called directly, as the page script would
        // call it.
        val bridge = web.getJavascriptInterface("AndroidBridge") as JsCallbackBridge
        bridge.onProgress(1, 2)
        bridge.onText("第一页\n\n第二页")
        row("报告.pdf")
        val stars = runBlocking { notes.searchNotes("").first() }
        // The blank line stays in the content, while the title is the first line.
        assertEquals(listOf(Triple("报告.pdf", "第一页", "第一页\n\n第二页")), stars.map { Triple(it.folder, it.title, it.content) })
        // The page's text ends the parse: the hidden WebView goes.
        compose.waitForIdle()
        assertEquals(null, hiddenWebView())
    }

    @Test
    fun aWavBecomesAStarThroughTheRecognizerStandIn() {
        // The vad and sensevoice model files are laid down before the screen opens.
        TestAudio.layModels(context, "vad", "sensevoice")
        openStarMap()
        pick("录音.wav", TestAudio.wav(File(context.cacheDir, "voice.wav"), TestAudio.voice(220.0, 2.0)).readBytes())
        compose.waitUntil(60_000) { compose.waitForIdle(); compose.onAllNodes(hasText("录音.wav") and hasText("1")).fetchSemanticsNodes().isNotEmpty() }
        val star = runBlocking { notes.searchNotes("").first() }.single()
        // Content must read as seconds with one decimal and then a negative dB figure, such as
        // 2.0s -12dB. The message argument shows the real content on failure.
        assertTrue(star.content, star.folder == "录音.wav" && Regex("\\d+\\.\\ds -\\d+dB").matches(star.content))
    }

    @Test
    fun cancelOnTheBusyBarStopsARunningAudioImport() {
        TestAudio.layModels(context, "vad", "sensevoice")
        openStarMap()
        // 180 seconds of audio keeps the import busy long enough for the cancel button to appear.
        pick("会议.wav", TestAudio.wav(File(context.cacheDir, "long.wav"), TestAudio.voice(220.0, 180.0)).readBytes())
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("取消")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("取消")).performClick()
        compose.waitUntil(60_000) { compose.waitForIdle(); compose.onAllNodes(hasText("已取消转写")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(runBlocking { notes.searchNotes("").first() }.isEmpty())
        compose.onNode(hasText("取消")).assertDoesNotExist()
    }
}
