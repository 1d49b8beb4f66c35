package com.example.ainote

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): launches the manifest's launcher activity as Android would,
 * waits until the screen settles, prints its text and saves a picture of it. -DnoteId=N hands a
 * note id to MainActivity as its NOTE_ID extra.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        System.getProperty("noteId")?.toLongOrNull()?.let { intent.putExtra("top.ainote.app.extra.NOTE_ID", it) }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        var text = ""
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(100)
            val now = screenText(activity.window.decorView)
            if (now.isNotEmpty() && now == text) break
            text = now
        }
        // The text settles before the entrance animations do (index 3 waits 400 ms, then springs):
        // about two more seconds of looper and real time let them end.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(100)
        }
        text = screenText(activity.window.decorView)
        println("=== screen text ===")
        println(text)
        val out = File(System.getProperty("startPng") ?: "target/start.png")
        try {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            // Robolectric's native hardware rendering draws the render nodes a software canvas refuses.
            var result = -1
            PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            check(result == PixelCopy.SUCCESS) { "PixelCopy gave $result" }
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== picture: ${out.absolutePath} ===")
        } catch (e: Throwable) {
            println("=== no picture: $e ===")
        }
    }

    private fun screenText(view: View): String {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += it.text }
            node.children.forEach(::walk)
        }
        fun find(v: View) {
            if (v is RootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(view)
        return lines.joinToString("\n")
    }
}
