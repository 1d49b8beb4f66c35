/*
 * Immutable snapshot of one model's download status, progress and error text.
 */
package app.speech

data class DownloadState(
    @JvmField val status: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
    @JvmField val progress: Float = 0f,
    @JvmField val error: String? = null,
)
