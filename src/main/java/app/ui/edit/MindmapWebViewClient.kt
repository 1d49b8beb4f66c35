/*
 * Renders a mind map in a WebView and tracks load and crash state in shared Compose states.
 */
package app.ui.edit

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import org.json.JSONObject

class MindmapWebViewClient(
    private val title: String,
    private val code: String,
    private val loaded: MutableState<Boolean>,
    private val titleState: MutableState<String>,
    private val retryCount: MutableState<Int>,
    private val failed: MutableState<Boolean>,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        loaded.value = true
        titleState.value = title
        // JSONObject.quote turns code and title into escaped JavaScript string literals, so quotes
        // or newlines cannot break the call.
        view.evaluateJavascript("renderMindmap(${JSONObject.quote(code)}, ${JSONObject.quote(title)})", null)
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        if (retryCount.value < 2) {
            retryCount.value += 1
        } else {
            failed.value = true
        }
        // Returning true reports the crash as handled; counts 0→1→2 on crashes, and the third sets
        // failed.
        return true
    }
}
