/*
 * Uploads every note as a Markdown file on the IO dispatcher. It resolves and creates the base
 * directory from settings, takes one snapshot of the notes and PUTs each in turn. Progress is
 * reported after each successful upload. The first non-2xx status throws IOException and stops the
 * loop, so notes already sent stay uploaded and no count is returned.
 */
package app.webdav

import com.example.ainote.data.ai.AigcMarker
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString.Companion.encode

/**
 * 将所有笔记逐篇上传至 WebDAV。
 *
 * @param onProgress 进度回调 (completed, total)
 * @return 成功上传的笔记数量
 */
suspend fun WebDavClient.uploadNotes(onProgress: (completed: Int, total: Int) -> Unit): Int =
    withContext(Dispatchers.IO) {
        val settings = settingsRepository.settingsFlow.first()
        val baseUrl = resolveUrl(settings.webdavUrl, settings.webdavPath)
        val authHeaderValue = "Basic " + "${settings.webdavUsername}:${settings.webdavPassword}"
            .encode(Charsets.ISO_8859_1).base64()

        createDirectories(baseUrl, authHeaderValue)

        // first() takes a single emission, so notes added while the upload runs are not included.
        val notes = noteRepository.listNotes("").first()
        notes.forEachIndexed { index, note ->
            val title = note.title.ifBlank { "无标题" }
            // Characters barred in file names on common systems become underscores, then the title
            // is cut to 50 characters, e.g. "a/b:c" becomes "a_b_c".
            val sanitizedTitle = title.replace(Regex("[\\\\/:*?\"<>|]"), "_").take(50)
            // URLEncoder uses form encoding, which turns spaces into '+'. Swapping that for %20
            // gives path encoding, so "my note" becomes "my%20note".
            val encodedTitle = URLEncoder.encode(sanitizedTitle, "UTF-8").replace("+", "%20")
            val url = "$baseUrl/${note.id}_$encodedTitle.md"
            val content = AigcMarker.appendTo(buildString {
                if (note.title.isNotBlank()) append("# ").append(note.title.trim()).append("\n\n")
                if (note.folder.isNotBlank()) append("标签：").append(note.folder.trim()).append("\n\n")
                if (note.summary.isNotBlank()) {
                    append("## 要点摘要\n\n")
                    append(note.summary.trim()).append("\n\n")
                }
                append(note.content.trim()).append('\n')
            }, markdown = true)

            val requestBody =
                content.toRequestBody("text/markdown; charset=utf-8".toMediaType())
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", authHeaderValue)
                .method("PUT", requestBody)
                .build()
            httpClient.newCall(request).execute().use { response ->
                val status = response.code
                if (status !in 200..299) {
                    throw IOException("上传失败：HTTP $status")
                }
            }
            onProgress(index + 1, notes.size)
        }
        notes.size
    }
