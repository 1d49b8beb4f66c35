package app.speech

/**
 * Defaults describe a model not yet downloaded, with zero progress and no error.
 */
data class DownloadState(
    val status: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
    val progress: Float = 0f,
    val error: String? = null,
)
