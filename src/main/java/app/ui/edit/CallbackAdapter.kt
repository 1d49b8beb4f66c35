package app.ui.edit

import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Serves as task listener and as DoubleFunction. Only invoke reads mode; 0 and 1 just label the
 * listener roles.
 */
class CallbackAdapter(
    val callback: (Any?) -> Any?,
    private val mode: Int,
) : OnSuccessListener<Any?>, OnFailureListener, DoubleFunction {

    override fun onSuccess(result: Any?) {
        callback(result)
    }

    override fun onFailure(e: Exception) {
        // Falls back to the exception class name when there is no message.
        val payload = "文字识别失败：" + (e.message ?: e.javaClass.simpleName)
        callback(payload)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Double): Double {
        // Assumes callback takes and returns Double. Modes 2, 3 and 4 select Rgb.f, k and m; any
        // other value selects Rgb.c.
        val function = callback as (Double) -> Double
        return when (mode) {
            2 -> Rgb.f(function, p0)
            3 -> Rgb.k(function, p0)
            4 -> Rgb.m(function, p0)
            else -> Rgb.c(function, p0)
        }
    }
}
