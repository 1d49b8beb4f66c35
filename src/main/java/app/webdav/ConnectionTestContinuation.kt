/*
 * Checks the configured WebDAV server on the IO dispatcher. It reads the settings once, makes sure
 * the base directory chain exists through createDirectories, then sends a PROPFIND for that
 * directory. The status is mapped to a success message or a WebDavException.
 */
package app.webdav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.ByteString.Companion.encode

/**
 * 发送 PROPFIND 请求测试 WebDAV 连接。
 */
suspend fun WebDavClient.testConnection(): String = withContext(Dispatchers.IO) {
    val settings = settingsRepository.settingsFlow.first()
    val url = resolveUrl(settings.webdavUrl, settings.webdavPath)
    // The username:password pair is encoded as ISO-8859-1 bytes and then Base64, as Basic auth
    // expects.
    val authHeaderValue = "Basic " + "${settings.webdavUsername}:${settings.webdavPassword}"
        .encode(Charsets.ISO_8859_1).base64()

    createDirectories(url, authHeaderValue)

    val request = Request.Builder()
        .url(url)
        .addHeader("Authorization", authHeaderValue)
        .addHeader("Depth", "0")
        .method("PROPFIND", "".toRequestBody(null))
        .build()

    val response = httpClient.newCall(request).execute()
    response.use { resp ->
        val status = resp.code
        when (status) {
            in 200..299 -> "连接成功"
            401, 403 -> throw WebDavException("认证失败（HTTP $status），请检查用户名 / 密码。")
            else -> throw WebDavException("服务器返回 HTTP $status")
        }
    }
}
