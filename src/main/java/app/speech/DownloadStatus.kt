package app.speech

/**
 * Screens branch on the ordinal: 2 is DOWNLOADING, 3 DOWNLOADED, 4 FAILED; the note list leaves
 * 1..3 (a check or a download in progress, or done) as they are.
 */
enum class DownloadStatus {
    NOT_DOWNLOADED,
    VERIFYING,
    DOWNLOADING,
    DOWNLOADED,
    FAILED,
    WAITING_WIFI,
}
