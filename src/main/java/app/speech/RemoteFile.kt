/*
 * One downloadable file: its URLs, file name, expected size and optional SHA-256 digest.
 */
package app.speech

data class RemoteFile(
    val urls: List<String>,
    val fileName: String,
    val expectedSize: Long,
    val expectedSha256: String?,
)
