package app.ui.file

import U2.r_2
import U2.s_2
import U2.w
import U2.y_2

/**
 * Write scope over a single file: serializes a value into the file.
 */
class FileWriteOperation(
    fileSystem: s_2,
    file: w
) : AiUiLoading(
    fileSystem,
    file
) {

    /**
     * Writes the content through the serializer into the file and flushes the file handle
     * before the buffered sink is closed.
     */
    suspend fun writeToFile(content: Any?) {
        // A closed scope rejects writes with IllegalStateException before the file is opened.
        if (closed.flag.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }
        // Both use blocks close the writer and the file handle even when serialization throws.
        fileSystem.g(file).use {
            y_2(r_2.a(it)).use { writer ->
                serializer.b(content, writer) // 把 content 写入 writer
                it.flush()
            }
        }
    }
}
