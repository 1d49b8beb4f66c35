package app.download

// The download status under the package some screens import it from.
typealias DownloadStatus = app.speech.DownloadStatus
