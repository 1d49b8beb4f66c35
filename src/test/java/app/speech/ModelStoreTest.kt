/*
 * Checks how model files are judged ready and how downloads are written and verified. The shell
 * script lays the files through TestAudio. The test then damages them in place to watch readiness
 * drop and refreshes the download manager so its state follows the same checks. Downloads run
 * against the mock server, whose URL is injected through a system property that is cleared after
 * each test.
 */
package app.speech

import java.io.File
import java.io.RandomAccessFile
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestBase

/** Model files: readiness by exact size and ONNX header, downloads verified by size and SHA-256. */
@RunWith(RobolectricTestRunner::class)
class ModelStoreTest : AppTestBase() {
    /**
     * The download manager is reached through the component's offlineSummarizer entry by a cast.
     */
    private val downloads get() = component.offlineSummarizer.get() as ModelDownloadManager

    @After fun clearModelsUrl() { System.clearProperty("ainote.models.url") }

    @Test
    fun readinessTakesExactSizeAndOnnxHeader() {
        assertFalse(ModelStore.isParaformerReady(context))
        TestAudio.layModels(context, "vad", "sensevoice", "paraformer", "firered", "diarization", "dfn3")
        assertTrue(ModelStore.isParaformerReady(context))
        assertTrue(ModelStore.isSenseVoiceReady(context))
        assertTrue(ModelStore.isFireRedReady(context))
        assertTrue(ModelStore.isDiarizationReady(context))
        assertTrue(ModelStore.isDpdfnetReady(context))
        // refreshState re-reads the files, so the reported status follows the readiness checks and
        // not an earlier download.
        downloads.refreshState(ModelType.PARAFORMER)
        assertEquals(DownloadStatus.DOWNLOADED, downloads.getState(ModelType.PARAFORMER).value.status)

        val model = File(ModelStore.paraformerDir(context), "model.int8.onnx")
        // Shortening the file by a single byte fails readiness, because the size must match
        // exactly.
        RandomAccessFile(model, "rw").use { it.setLength(it.length() - 1) }
        assertFalse("one byte short", ModelStore.isParaformerReady(context))
        // Laying the model again restores the exact size, so only the header check can fail next.
        TestAudio.layModels(context, "paraformer")
        RandomAccessFile(model, "rw").use { it.write(byteArrayOf(0x08, 0x8A.toByte(), 0x01)) } // ir_version 138
        assertFalse("bad ONNX header", ModelStore.isParaformerReady(context))
        // Different leading bytes again at the right size, so readiness still fails.
        RandomAccessFile(model, "rw").use { it.write(byteArrayOf(0x50, 0x4B, 0x03)) }
        assertFalse("not ONNX at all", ModelStore.isParaformerReady(context))
        downloads.refreshState(ModelType.PARAFORMER)
        assertEquals(DownloadStatus.NOT_DOWNLOADED, downloads.getState(ModelType.PARAFORMER).value.status)
        // delete removes the FireRed files, so its readiness check fails.
        downloads.delete(ModelType.FIRERED)
        assertFalse(ModelStore.isFireRedReady(context))
    }

    @Test
    fun downloadGoesToPartAndFailsVerification() {
        // The denoiser's right size (535638 bytes) with other content: the size passes, the hash not.
        val body = Random(7).nextBytes(535_638)
        // The server's thread appends to this list while the test thread reads it, so additions
        // are synchronized.
        val paths = ArrayList<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(paths) { paths += request.path!! }
                // The body is throttled to 131072 bytes per 100 ms, so the 535638-byte body takes
                // about 0.4 s per source. That leaves time to see the .part file grow.
                return MockResponse().setBody(Buffer().write(body)).throttleBody(131_072, 100, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
        System.setProperty("ainote.models.url", server.url("/").toString())
        val part = File(ModelStore.denoiseDir(context), "gtcrn_simple.onnx.part")
        downloads.startDownload(ModelType.GTCRN)
        // startDownload sets DOWNLOADING before it returns; the transfer continues in the
        // background.
        assertEquals(DownloadStatus.DOWNLOADING, downloads.getState(ModelType.GTCRN).value.status)
        val deadline = System.currentTimeMillis() + 10_000
        var sawPart = false
        // Polls every 20 ms for up to 10 s and records whether the .part file ever held bytes.
        while (downloads.getState(ModelType.GTCRN).value.status == DownloadStatus.DOWNLOADING && System.currentTimeMillis() < deadline) {
            if (part.length() > 0) sawPart = true
            Thread.sleep(20)
        }
        val state = downloads.getState(ModelType.GTCRN).value
        assertTrue("bytes land in .part first", sawPart)
        assertEquals(DownloadStatus.FAILED, state.status)
        assertTrue(state.error, state.error!!.contains("SHA-256"))
        // Every listed source was tried, on the local server, by its own path.
        assertTrue(paths.toString(), paths.any { it.endsWith("/gtcrn-onnx/resolve/main/gtcrn_simple.onnx") })
        assertTrue(paths.toString(), paths.any { it.endsWith("/models/denoise/gtcrn_simple.onnx") })
        // After the failed check the partial file is gone and the model is not ready.
        assertFalse(part.exists())
        assertFalse(ModelStore.isGtcrnReady(context))

        // A body cut short fails on its size before any hashing.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(body.copyOf(1000)))
        }
        // Calls the suspend download directly and blocks on it to capture its exception, here for
        // a 1000-byte body.
        val error = runCatching { runBlocking { ModelStore.downloadGtcrnModel(context) {} } }.exceptionOrNull()
        assertTrue(error.toString(), error!!.message!!.contains("下载不完整"))
        assertFalse(part.exists())

        // A leftover .part meets a server that ignores Range: its full 200 body replaces the
        // partial bytes instead of following them, so the file never outgrows its size.
        part.writeBytes(body.copyOf(1000))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(body))
        }
        val progress = ArrayList<Float>()
        // The hash check is still expected to fail here, so the result is ignored and only
        // progress matters. If the 535638 bytes were appended to the 1000 leftover bytes, progress
        // would peak at about 1.002. The max must be exactly 1.
        runCatching { runBlocking { ModelStore.downloadGtcrnModel(context) { progress += it } } }
        assertEquals(1f, progress.max(), 0f)
    }
}
