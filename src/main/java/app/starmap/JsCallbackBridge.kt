/*
 * Bridges JavaScript callbacks from a WebView to the app: each call posts a Runnable to the
 * handler that updates progress, text or error state.
 */
package app.starmap

import android.os.Handler
import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableState
import app.notes.ui.ActionRunnable
import app.notes.ui.ProgressUpdater
import app.notes.ui.ResetAndSetRunnable

class JsCallbackBridge(private val handler: Handler, private val errorMessage: MutableState<String?>, private val viewModel: MindMapViewModel, private val progress: MutableState<Float?>, private val progressText: MutableState<String?>) {

    /**
     * These methods are called on a WebView background thread, so no state is written here
     * directly.
     */
    @JavascriptInterface fun onProgress(current: Int, total: Int) { handler.post(ProgressUpdater(total, current, progress, 1)) }
    @JavascriptInterface fun onText(text: String) { handler.post(ActionRunnable(errorMessage, viewModel, text, progress, 1)) }
    @JavascriptInterface fun onError(message: String) { handler.post(ResetAndSetRunnable(message, errorMessage, progress, progressText, 1)) }
}
