/*
 * Serves files from [dir] as content URIs so tests can hand the app a picked document. A test sets
 * dir and builds a URI with uri(name). Every call maps the URI's last path segment back to the
 * file of that name in dir. getType and query describe the file, the open calls return read-only
 * descriptors, and writes change nothing.
 */
package app.notes.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

/**
 * What the system picker hands back in a test: a content provider over the files in [dir], as a
 * document provider serves them (display name, size, MIME type by extension, a readable descriptor).
 */
class PickedFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "testing.picked"
        lateinit var dir: File
        /**
         * Encoding keeps a name with spaces or non-ASCII characters as one segment, and
         * lastPathSegment decodes it again. So "a b.txt" goes out as a%20b.txt and file() gets "a
         * b.txt" back.
         */
        fun uri(name: String): Uri = Uri.parse("content://$AUTHORITY/" + Uri.encode(name))
        private val types = mapOf(
            "txt" to "text/plain", "wav" to "audio/wav", "png" to "image/png", "pdf" to "application/pdf",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        )
    }

    private fun file(uri: Uri) = File(dir, uri.lastPathSegment!!)

    override fun onCreate() = true
    /**
     * Matches on the lowercased extension, so "X.PDF" maps to application/pdf; unlisted or missing
     * extensions get the generic binary type.
     */
    override fun getType(uri: Uri) = types[file(uri).extension.lowercase()] ?: "application/octet-stream"
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return MatrixCursor(columns).apply {
            // Every column other than SIZE gets the file name, so any requested column still
            // receives a value.
            addRow(columns.map { if (it == OpenableColumns.SIZE) file(uri).length() else file(uri).name })
        }
    }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun openAssetFile(uri: Uri, mode: String) = AssetFileDescriptor(openFile(uri, mode), 0, file(uri).length())
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
