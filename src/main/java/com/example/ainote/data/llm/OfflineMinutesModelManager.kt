/*
 * Obtains an offline .gguf model and installs it at a fixed private path, either by HTTP download
 * or by copying from a user-picked URI or a file in the public Downloads subfolder. Every route
 * first writes a sibling ".tmp" file, checks its size, then renames it over modelFile, falling
 * back to copy-then-delete. downloadModel throws IOException on failure, while both import routes
 * go through copyToPrivate and return an error text or null. isModelReady only compares the size
 * against a minimum, and deleteModel removes both the model and any leftover tmp.
 */
package com.example.ainote.data.llm

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 离线 MeetSum 模型的获取与状态管理。
 *
 * 拿到模型的三种方式：
 *  1. [downloadModel]：按顺序尝试 [DOWNLOAD_URLS] 中的下载源。
 *  2. [importFromUri]：由用户用系统文件选择器选定一个 .gguf。
 *  3. [importFromFile]：直接读外置下载目录里的模型（[findExternalModel] 自动定位），
 *     绕开选择器。
 *
 * 模型放到应用私有目录 `filesDir/llm/meetsum.gguf`。
 */
class OfflineMinutesModelManager(@ApplicationContext private val context: Context) {

    /**
     * Holds only the persisted URI string under KEY_MODEL_URI, which savedUri reads back.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Shared destination for every install route; the temporary file is always this name plus
     * ".tmp" in the same directory.
     */
    val modelFile: File = File(context.filesDir, "llm/meetsum.gguf")

    /** 模型已落盘且大小足够即视为可用。 */
    fun isModelReady(): Boolean =
        modelFile.isFile && modelFile.length() >= MIN_MODEL_BYTES

    /** 保存用户授权的 .gguf URI 以便跨重启读取。 */
    fun persistUri(uri: Uri) {
        try {
            // If the read grant cannot be made persistent, the exception is swallowed and the URI
            // string is still saved below.
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (_: SecurityException) {
            // 无法持久授权时忽略
        }
        prefs.edit().putString(KEY_MODEL_URI, uri.toString()).apply()
    }

    fun savedUri(): Uri? = prefs.getString(KEY_MODEL_URI, null)?.let { Uri.parse(it) }

    // 下载后按预期字节数校验，防止拿到残缺文件。
    suspend fun downloadModel(onProgress: (Float) -> Unit): Unit = withContext(Dispatchers.IO) {
        // An exact size match counts as already installed, so no request is made and completion is
        // reported at once.
        if (modelFile.length() == EXPECTED_MODEL_BYTES) {
            onProgress(1f)
            return@withContext
        }
        modelFile.parentFile?.mkdirs()
        val tmp = File(modelFile.parentFile, modelFile.name + ".tmp")
        // Clears a leftover partial file from an earlier attempt before any source is tried.
        tmp.delete()

        var lastErr: IOException? = null
        var succeeded = false
        for (url in DOWNLOAD_URLS) {
            try {
                download(url, tmp, onProgress)
                // A stream can end normally yet short, e.g. after 600 MB of a dropped transfer;
                // the length check turns that into an IOException so the next source is tried.
                if (tmp.length() != EXPECTED_MODEL_BYTES) {
                    throw IOException("下载不完整（${tmp.length()}/$EXPECTED_MODEL_BYTES）")
                }
                succeeded = true
                break
            } catch (e: CancellationException) {
                // 协程取消不重试、不归一化成普通 IOException（否则取消语义被吞）
                tmp.delete()
                throw e
            } catch (e: Exception) {
                tmp.delete()
                // Non-IO errors are wrapped so lastErr is always an IOException; only the last
                // source's message reaches the final error.
                lastErr = e as? IOException ?: IOException(e.message, e)
            }
        }
        if (!succeeded) {
            throw IOException("模型下载失败（已尝试 ${DOWNLOAD_URLS.size} 个源）：${lastErr?.message}")
        }
        // Rename replaces the model in one step; if it fails, the tmp is copied over the model and
        // then deleted.
        if (!tmp.renameTo(modelFile)) {
            tmp.copyTo(modelFile, overwrite = true)
            tmp.delete()
        }
        onProgress(1f)
    }

    fun externalModelDir(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ainote-models")

    /**
     * 外置下载目录（`Download/ainote-models/`）里可读的 .gguf 模型文件，取最近修改的一个；
     * 没有则 null。
     */
    fun findExternalModel(): File? {
        val dir = externalModelDir()
        val candidates = try {
            // listFiles returns null when the directory is missing or unreadable, and the elvis
            // turns that into "not found".
            dir.listFiles(FileFilter { f ->
                isGgufFile(f)
            })
        } catch (_: SecurityException) {
            // 读不到就当未找到，不抛出
            null
        } ?: return null
        // Unreadable candidates are dropped and the newest by lastModified wins; an empty list
        // yields null.
        return candidates.filter(File::canRead).maxByOrNull { it.lastModified() }
    }

    /** 从外置下载目录直接读取并安装模型（绕开系统文件选择器）。 */
    suspend fun importFromFile(file: File, onProgress: (Float) -> Unit): String? = withContext(Dispatchers.IO) {
        try {
            // The file's own length becomes the expected size, so a truncated copy is rejected.
            FileInputStream(file).use { input ->
                copyToPrivate(input, file.length(), onProgress)
            }
        } catch (e: Exception) {
            // Any failure, including opening the file, becomes a message; on success
            // copyToPrivate's null is returned.
            e.message ?: "模型导入失败"
        }
    }

    /** 从用户选择的 URI（通常是 .gguf）拷入应用私有目录并校验-覆盖。返回错误文本或 null。 */
    suspend fun importFromUri(uri: Uri, onProgress: (Float) -> Unit): String? = withContext(Dispatchers.IO) {
        try {
            // Uses -1 when no descriptor is available; with a non-positive size, progress is not
            // reported and only the minimum-size check applies.
            val declaredSize = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
            val input = context.contentResolver.openInputStream(uri) ?: return@withContext "无法读取所选文件"
            input.use {
                copyToPrivate(it, declaredSize, onProgress)
            }
        } catch (e: Exception) {
            e.message ?: "模型导入失败"
        }
    }

    // 把输入流拷入私有目录的临时文件，校验大小后替换模型文件；返回错误文本或 null。
    internal fun copyToPrivate(input: InputStream, expected: Long, onProgress: (Float) -> Unit): String? {
        modelFile.parentFile?.mkdirs()
        val tmp = File(modelFile.parentFile, modelFile.name + ".tmp")
        try {
            tmp.outputStream().use { out ->
                val buf = ByteArray(512 * 1024)
                var copied = 0L
                while (true) {
                    val read = input.read(buf)
                    if (read < 0) break
                    out.write(buf, 0, read)
                    copied += read
                    // Progress is reported per buffer: with expected 2,048 bytes and 512 copied,
                    // it sends 0.25.
                    if (expected > 0) onProgress((copied.toFloat() / expected).coerceIn(0f, 1f))
                }
                out.flush()
            }
            // The exact-length check runs only when the caller knew a positive size.
            if (expected > 0 && tmp.length() != expected) {
                return "模型复制不完整（存储空间不足？）"
            }
            // Applies even when the size was unknown: anything under 524,288,000 bytes is refused.
            if (tmp.length() < MIN_MODEL_BYTES) {
                return "模型文件过小，疑似损坏"
            }
            if (!tmp.renameTo(modelFile)) {
                tmp.copyTo(modelFile, overwrite = true)
                tmp.delete()
            }
            onProgress(1f)
            return null
        } finally {
            // Removes the tmp after early returns and exceptions; after a successful rename it no
            // longer exists, so nothing happens.
            if (tmp.exists()) tmp.delete()
        }
    }

    private suspend fun download(url: String, dest: File, onProgress: (Float) -> Unit) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("下载失败：HTTP ${response.code}")
            val body = response.body ?: throw IOException("下载失败：空响应")
            body.source().inputStream().use { input ->
                dest.outputStream().use { out ->
                    val buf = ByteArray(8 * 1024)
                    var copied = 0L
                    while (true) {
                        // 协程被取消时停止下载
                        if (!coroutineContext.isActive) throw CancellationException()
                        val n = input.read(buf)
                        if (n == -1) break
                        out.write(buf, 0, n)
                        copied += n
                        // Progress is measured against the fixed expected size rather than the
                        // response headers, clamped so an overlong body shows 1.
                        onProgress((copied.toFloat() / EXPECTED_MODEL_BYTES).coerceIn(0f, 1f))
                    }
                }
            }
        }
    }

    /**
     * 删除已安装的模型文件，同时清掉可能残留的 .tmp 临时文件。
     * 返回模型文件是否已不存在。
     */
    fun deleteModel(): Boolean {
        modelFile.parentFile?.let { dir ->
            File(dir, modelFile.name + ".tmp").delete()
        }
        if (modelFile.exists()) modelFile.delete()
        // Also returns true when no model was installed to begin with.
        return !modelFile.exists()
    }

    companion object {
        // 模型文件（约 1.1GB）的下载源，按顺序尝试。
        private val DOWNLOAD_URLS = listOf(
            "https://downloads.example/models/meetsum/qwen3-1.7b-meetsum-v2-q4_k_m.gguf",
        )
        private const val EXPECTED_MODEL_BYTES = 1107408704L
        /**
         * 500 × 1024 × 1024 = 524,288,000 bytes, the floor used by isModelReady and copyToPrivate.
         */
        private const val MIN_MODEL_BYTES = 500L * 1024 * 1024   // 明显截断即拒绝
        const val MEETSUM_SIZE_HINT = "约 1.1GB"
        private const val PREFS_NAME = "offline_llm"
        private const val KEY_MODEL_URI = "model_uri"

        /** A regular file whose extension is .gguf (any case). */
        @JvmStatic
        fun isGgufFile(f: File): Boolean =
            f.isFile && f.name.substringAfterLast('.', "").equals("gguf", ignoreCase = true)

        /**
         * One client is shared by every download; the 300-second read timeout applies to each
         * socket read, not to the whole transfer.
         */
        private val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .build()
    }
}
