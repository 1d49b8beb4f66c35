package app.speech

/** Other names the code uses for [ModelStore] and [ModelDownloadManager]. */
typealias ModelManager = ModelStore
typealias ModelDownloadCenter = ModelDownloadManager
