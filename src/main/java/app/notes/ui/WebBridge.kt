/*
 * Exposes three script-callable methods, for progress, extracted text and failure. Each one packs
 * its arguments and the shared states into a runnable and posts it to a single handler; what each
 * update does is defined in those runnable classes.
 */
package app.notes.ui

import android.os.Handler
import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel

// JS → native bridge. Calls arrive off the main thread; updates are posted to [mainHandler].
class WebBridge(
    private val mainHandler: Handler,
    private val pdfLoadingState: MutableState<String?>,
    private val textHandler: ViewModel,
    private val pdfProgressState: MutableState<Float?>,
    private val pdfPathState: MutableState<String?>,
) {
    @JavascriptInterface
    fun onProgress(done: Int, total: Int) {
        // Passes total before done, which is the reverse of the callback's own argument order.
        mainHandler.post(ProgressUpdater(total, done, pdfProgressState, 0))
    }

    @JavascriptInterface
    fun onText(md: String) {
        mainHandler.post(ActionRunnable(pdfLoadingState, textHandler, md, pdfProgressState, 0))
    }

    @JavascriptInterface
    fun onError(msg: String) {
        mainHandler.post(ResetAndSetRunnable(msg, pdfLoadingState, pdfProgressState, pdfPathState, 0))
    }
}
