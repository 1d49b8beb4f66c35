/*
 * Reports progress as (downloaded.element + bytes) / totalBytes, reading the shared counter on
 * every call.
 */
package app.speech

import kotlin.jvm.internal.Ref

class ProgressCallback(
    val onProgress: (Float) -> Unit,
    val downloaded: Ref.LongRef,
    val totalBytes: Long,
) : (Long) -> Unit {
    override fun invoke(bytes: Long) {
        onProgress((downloaded.element + bytes).toFloat() / totalBytes)
    }
}
