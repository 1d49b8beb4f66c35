/*
 * Runs the Chinese text recognizer from ML Kit on the image at a Uri and reports trimmed text
 * through onSuccess or a message through onError. An unreadable file fails at once, before any
 * recognizer exists. Otherwise the recognizer is closed on completion, after either listener has
 * run.
 */
package app.ui.edit

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions

object OcrHelper {
    @Suppress("UNCHECKED_CAST")
    fun recognizeText(
        context: Context,
        uri: Uri,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ) {
        val image = try {
            InputImage.fromFilePath(context, uri)
        } catch (e: Exception) {
            onError("无法读取图片：${e.message}")
            return
        }
        val recognizer = TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
        recognizer.process(image)
            .addOnSuccessListener(CallbackAdapter({ text: Any? -> onSuccess((text as Text).text.trim()) }, 0))
            .addOnFailureListener(CallbackAdapter(onError as (Any?) -> Any?, 1))
            .addOnCompleteListener { recognizer.close() }
    }
}
