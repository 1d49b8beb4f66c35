/*
 * Packs four unrelated callbacks into one function object, and `kind` picks which one runs. Kind 0
 * turns a Boolean argument into an OCR run on the pending image Uri. Kind 1 takes a String, clears
 * two flags and the view model's `basePrefix`, then stores the text. Kind 2 pushes mind map data
 * into a WebView. Any other kind hit-tests a tap against star graph nodes. The constructor fields
 * hold a different type in each branch and are cast on every call, so the kind must be paired with
 * matching values.
 */
package app.ui.edit

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import app.starmap.StarGraph
import app.starmap.StarNode
import app.starmap.ViewportState
import app.starmap.readCanvasSize
import app.starmap.scale
import kotlin.math.hypot
import org.json.JSONObject

/**
 * A field whose type does not match its kind's cast fails with ClassCastException only when invoke
 * runs, not at construction.
 */
class ActionLambda(
    private val extra: Any?,
    private val target: Any?,
    private val uriState: MutableState<*>,
    val statusState: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Fixes kind 1: `textState` becomes `extra`, and both `uriState` and `statusState` are treated
     * as Boolean states.
     */
    constructor(
        viewModel: NoteEditViewModel,
        uriState: MutableState<*>,
        statusState: MutableState<*>,
        textState: MutableState<*>,
    ) : this(textState, viewModel, uriState, statusState, 1)

    /**
     * Fixes kind 0: the Context becomes `extra` and `statusState` serves as the busy flag.
     */
    constructor(
        uriState: MutableState<*>,
        context: Context,
        statusState: MutableState<*>,
        viewModel: NoteEditViewModel,
    ) : this(context, viewModel, uriState, statusState, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val done = p0 as Boolean
                val uri = uriState.value as Uri?
                (uriState as MutableState<Uri?>).value = null
                if (done && uri != null) {
                    val status = statusState as MutableState<Boolean>
                    // The busy flag stays true for the whole recognition; both callbacks set it
                    // back to false.
                    status.value = true
                    val vm = target as NoteEditViewModel
                    val ctx = extra as Context
                    OcrHelper.recognizeText(
                        context = ctx,
                        uri = uri,
                        onSuccess = { result ->
                            vm.appendText(result)
                            status.value = false
                        },
                        onError = {
                            status.value = false
                            Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
                        },
                    )
                }
            }
            1 -> {
                val text = p0 as String
                (uriState as MutableState<Boolean>).value = false
                (statusState as MutableState<Boolean>).value = false
                (target as NoteEditViewModel).basePrefix = null
                (extra as MutableState<String>).value = text
            }
            2 -> {
                val wv = p0 as WebView
                // In kind 2, `uriState` is a Boolean gate and `statusState` remembers the last
                // data string sent to the page.
                if (uriState.value as Boolean) {
                    val rendered = statusState.value as String?
                    val data = extra as String?
                    if (rendered != data) {
                        (statusState as MutableState<String?>).value = data
                        // JSONObject.quote escapes each value into a JavaScript string literal,
                        // and a null value becomes an empty literal.
                        val code = "renderMindmap(${JSONObject.quote(target as String?)}, ${JSONObject.quote(data)})"
                        wv.evaluateJavascript(code, null)
                    }
                }
            }
            else -> {
                // Selects the node closest to the tapped point, within the touch radius.
                val offset = p0 as Offset
                val sizeState = uriState as MutableState<IntSize>
                val viewport = extra as ViewportState
                // Converts screen to graph coordinates: remove the canvas centre, divide by scale,
                // subtract the offset. For example, width 1000, tap x 700, scale 2 and offset x 10
                // give (700 − 500) / 2 − 10 = 90.
                val x = (offset.x - readCanvasSize(sizeState).width / 2.0f) / viewport.scale.floatValue - viewport.offset.x
                val y = (offset.y - readCanvasSize(sizeState).height / 2.0f) / viewport.scale.floatValue - viewport.offset.y
                // A fixed 26-pixel touch radius expressed in graph units, so at scale 2 it is 13.
                var threshold = 26.0f / viewport.scale.floatValue
                var nearest: StarNode? = null
                for (node in (target as StarGraph).nodes) {
                    // The distance is measured to the node's edge and is negative inside it.
                    // Lowering `threshold` to each hit means only strictly closer nodes replace
                    // it, so on a tie the earlier node wins.
                    val distance = hypot((node.x - x).toDouble(), (node.y - y).toDouble()).toFloat() - node.radius
                    if (distance < threshold) {
                        nearest = node
                        threshold = distance
                    }
                }
                (statusState as MutableState<StarNode?>).value = nearest
            }
        }
    }
}
