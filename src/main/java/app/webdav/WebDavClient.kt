/*
 * Holds the HTTP client and repositories used by the upload and connection-test extensions, plus
 * two helpers they share. resolveUrl turns the configured server address and path into the base
 * directory URL. createDirectories walks that URL one segment at a time with MKCOL, so every
 * parent exists before its child.
 */
package app.webdav

import app.data.model.SettingsRepository
import repository.NoteRepository
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * WebDAV 客户端，通过 HTTP Basic Auth 将笔记以 Markdown 文件形式上传至 WebDAV 服务器。
 *
 * 文件夹路径默认 `AINote`。
 * 每篇笔记以 `{id}_{title}.md` 命名上传，内容含标题、标签、摘要与 AIGC 标注。
 */
class WebDavClient(
    val httpClient: OkHttpClient,
    val settingsRepository: SettingsRepository,
    val noteRepository: NoteRepository
) {
    /** 拼接完整基础路径：`webdavUrl/webdavPath` */
    fun resolveUrl(webdavUrl: String, webdavPath: String): String {
        if (webdavUrl.isNullOrBlank()) {
            throw WebDavException("请先填写 WebDAV 服务器地址。")
        }
        val trimmedUrl = webdavUrl.trim().trimEnd('/')
        val normalizedPath = webdavPath.trimStart('/')
        return "$trimmedUrl/${normalizedPath.ifBlank { "AINote" }}"
    }

    /** 逐级创建目录（MKCOL），已存在则静默跳过。 */
    fun createDirectories(baseUrl: String, authHeaderValue: String) {
        val segments = baseUrl.trimEnd('/').split('/')
        // 跳过 protocol://host 部分，从第 3 段开始（segments[0]="https:", [1]="", [2]="host"）
        var currentPath = segments.take(3).joinToString("/")
        for (i in 3 until segments.size) {
            currentPath = "$currentPath/${segments[i]}"
            val request = Request.Builder()
                .url(currentPath)
                .addHeader("Authorization", authHeaderValue)
                .method("MKCOL", null)
                .build()
            httpClient.newCall(request).execute().use { response ->
                val status = response.code
                when (status) {
                    // 405 is treated as already existing, so repeated runs pass.
                    200, 201, 204, 405 -> { /* 200/201/204 成功，405 已存在 */
                    }
                    401, 403 -> throw WebDavException(
                        "认证失败（HTTP $status），请检查用户名 / 密码。"
                    )
                    409 -> throw WebDavException(
                        "上级目录不存在（HTTP $status），请检查同步路径。"
                    )
                    else -> throw WebDavException("创建目录失败：HTTP $status")
                }
            }
        }
    }
}
