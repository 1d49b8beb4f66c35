/*
 * Tests OfflineMinutesModelManager on the Robolectric application context. importFromFile copies a
 * .gguf file into modelFile through a .tmp file and reports progress; it returns null on success
 * or an error message. findExternalModel searches externalModelDir, and isModelReady and
 * deleteModel report and remove the installed copy. cleanUp removes both the installed model and
 * the external folder so later tests start without them.
 */
package com.example.ainote.data.llm

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Importing the offline-minutes model: the size check, the private copy, the external folder. */
@RunWith(RobolectricTestRunner::class)
class OfflineMinutesModelManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = OfflineMinutesModelManager(context)

    @After fun cleanUp() {
        manager.deleteModel()
        manager.externalModelDir().deleteRecursively()
    }

    @Test
    fun aTruncatedFileIsRefusedAndAFullOneIsInstalled() {
        val dir = manager.externalModelDir().apply { mkdirs() }
        val small = ggufFile(File(dir, "broken.gguf"), 4096)
        // A 4096-byte file with the magic is still refused for its size.
        assertEquals("模型文件过小，疑似损坏", runBlocking { manager.importFromFile(small) {} })
        assertFalse(manager.isModelReady())
        // A refused import leaves no .tmp file behind.
        assertFalse(File(manager.modelFile.path + ".tmp").exists())

        // The newest readable .gguf of Download/ainote-models is found; other files are not.
        File(dir, "notes.txt").writeText("x")
        // A 500 MiB file made with setLength; the upper-case extension is still matched.
        val full = ggufFile(File(dir, "meetsum-q4.GGUF"), 500L * 1024 * 1024)
        // A later modification time makes this file the newest, ahead of broken.gguf.
        full.setLastModified(small.lastModified() + 1000)
        assertEquals(full, manager.findExternalModel())
        var last = 0f
        assertNull(runBlocking { manager.importFromFile(full) { last = it } })
        // The last progress value reported is 1f.
        assertEquals(1f, last)
        assertTrue(manager.isModelReady())
        assertEquals(full.length(), manager.modelFile.length())
        assertTrue(manager.deleteModel())
        assertFalse(manager.isModelReady())
    }

    /** A file of [size] bytes that starts with the GGUF magic (the rest is zeros). */
    private fun ggufFile(file: File, size: Long) = file.also {
        RandomAccessFile(it, "rw").use { raf -> raf.write("GGUF".toByteArray()); raf.setLength(size) }
    }
}
