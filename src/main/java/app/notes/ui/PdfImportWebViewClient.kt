package app.notes.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import java.io.File
import androidx.webkit.WebViewAssetLoader

/**
 * WebViewClient for PDF import:
 * - shouldInterceptRequest intercepts the temp PDF path and serves it as application/pdf
 * - onPageFinished triggers JS extraction
 * - onRenderProcessGone hands recovery to the main thread
 */
class PdfImportWebViewClient(
    private val context: Context,
    private val assetResolver: WebViewAssetLoader,
    private val mainHandler: Handler,
    private val pdfPathState: MutableState<String?>,
    private val pdfLoadingState: MutableState<Boolean>,
    private val pdfProgressState: MutableState<Float?>,
    private val pdfErrorState: MutableState<String?>,
    private val kind: Int,
) : WebViewClient() {

    /**
     * Runs after every finished page load, so extraction is requested again on each reload. The
     * page must define window.extractPdfFromUrl.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // Trigger PDF extraction after page loads.
        // Pass the temp file URL so the JS can fetch the PDF.
        val extractUrl = "https://appassets.androidplatform.net/tmp/starmap-import.pdf"
        view.evaluateJavascript("window.extractPdfFromUrl(\"$extractUrl\")", null)
    }

    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail,
    ): Boolean {
        // The WebView renderer crashed or was killed.
        mainHandler.post(PdfLoadRunnable(pdfPathState.value, mainHandler, pdfLoadingState, pdfPathState, pdfProgressState, pdfErrorState, kind))
        return true
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // Serve the temp PDF file for the temp path.
        val url = request.url
        // Only the path is compared, so any host with this path is served the temp file.
        if (url.path == "/tmp/starmap-import.pdf") {
            val tempFile = File(context.cacheDir, "starmap-import.pdf")
            // If the temp file is missing, the request falls through to assetResolver instead of
            // failing here.
            if (tempFile.exists()) {
                return WebResourceResponse(
                    "application/pdf",
                    "UTF-8",
                    tempFile.inputStream(),
                )
            }
        }
        // A null result lets WebView load the request normally.
        return assetResolver.shouldInterceptRequest(url)
    }
}

/**
 * The hidden WebView that parses a picked PDF: it loads the asset page, the page calls the bridge
 * with progress, text or an error.
 */
@SuppressLint("SetJavaScriptEnabled")
internal fun createParseWebView(
    viewContext: Context,
    bridge: Any,
    context: Context,
    assetLoader: WebViewAssetLoader,
    handler: Handler,
    webParseSource: MutableState<String?>,
    webParseStarted: MutableState<Boolean>,
    webParseProgress: MutableState<Float?>,
    messageState: MutableState<String?>,
    mode: Int = 0
): WebView = WebView(viewContext).apply {
    settings.javaScriptEnabled = true
    addJavascriptInterface(bridge, "AndroidBridge")
    webViewClient = PdfImportWebViewClient(
        context, assetLoader, handler, webParseSource, webParseStarted, webParseProgress, messageState, mode
    )
    loadUrl("https://appassets.androidplatform.net/assets/pdf_import.html")
}
