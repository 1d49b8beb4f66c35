package app.ui.edit

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Serves as success and failure listener of a task; mode 0 and 1 just label the listener roles.
 */
class CallbackAdapter(
    val callback: (Any?) -> Any?,
    private val mode: Int,
) : OnSuccessListener<Any?>, OnFailureListener {

    override fun onSuccess(result: Any?) {
        callback(result)
    }

    override fun onFailure(e: Exception) {
        // Falls back to the exception class name when there is no message.
        val payload = "文字识别失败：" + (e.message ?: e.javaClass.simpleName)
        callback(payload)
    }
}
