/*
 * One callable class stands in for three different lambdas, and the integer mode fixed at
 * construction picks which one: mode 0 adds chat message rows to a lazy list, mode 2 handles the
 * duration of a finished recording, and every other mode imports the Uri of a picked file. Each
 * secondary constructor puts its arguments into the untyped slots holder, target, source and
 * callback, and into statusState, in its own order. invoke casts them back according to mode, so
 * what a slot holds depends on which constructor built the object. The two import modes share the
 * same size limits and PDF caching, then hand off to the note list view model (mode 1) or the mind
 * map view model (otherwise), and they report failures by writing a message into statusState
 * instead of throwing.
 */
package app.ui.lambdas

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notes.ui.ExtractTextTask
import app.notes.ui.NoteListViewModel
import app.starmap.FileImportTask
import app.starmap.ImportDocxTextJob
import app.starmap.MindMapViewModel
import app.starmap.audioExtensions
import app.starmap.documentExtensions
import app.starmap.imageExtensions
import app.starmap.videoExtensions
import app.ui.meeting.MeetingViewModel
import android.provider.OpenableColumns
import com.example.ainote.data.local.NoteEntity
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * It implements (Any?) -> Unit so one instance can be passed wherever a single-argument callback
 * is expected; the argument is a LazyListScope, a Uri? or a Long?, depending on mode.
 */
class ImportHandler
/**
 * The private primary constructor means slots are filled only through the secondary constructors,
 * which fix the slot order each branch of invoke relies on; statusState is the only typed slot and
 * receives either an error message (import modes) or a pending duration (mode 2).
 */
private constructor(
    val mode: Int,
    val holder: Any?,
    val target: Any?,
    val source: Any?,
    val callback: Any?,
    val statusState: MutableState<Any?>,
) : (Any?) -> Unit {
    // Handles the result of a recording: either forwards it or keeps it pending.
    constructor(
        meetingActions: MeetingViewModel,
        context: Context,
        pendingResult: MutableState<Any?>,
        forwardResult: State<*>,
        onResult: Function1<*, *>,
    ) : this(2, forwardResult, context, meetingActions, onResult, pendingResult)

    // Fills the message list.
    constructor(
        messages: State<*>,
        askMessage: AskMessage,
        onDelete: Function1<*, *>,
        showPending: State<*>,
        listState: MutableState<Any?>,
    ) : this(0, messages, showPending, askMessage, onDelete, listState)

    // Imports a picked file; mode 1 targets the note list, any other mode the mind map.
    constructor(
        context: Context,
        viewModel: ViewModel,
        state: MutableState<Any?>,
        state1: MutableState<Any?>,
        state2: MutableState<Any?>,
        i1: Int,
    ) : this(i1, context, viewModel, state1, state2, state)

    // Every cast below is valid only for the slot layout of the constructor that matches mode,
    // since all slots are declared as Any?.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                // In mode 0, holder is the message list state, target the pending flag, source the
                // AskMessage to flag, and callback the function handed to every bubble.
                val scope = input as LazyListScope
                val messagesState = holder as State<List<Any?>>
                // The pending row comes after the message items. It is driven by a state read, so
                // the list recomposes when it changes.
                // The list is read once, so the item count, keys and content all use the same
                // snapshot.
                val messages = messagesState.value as List<AskMessage>
                val showPending = target as State<Boolean>
                // Keys come from messageId so rows keep their identity when messages are inserted
                // or removed; Compose lazy lists require these keys to be unique, and a bubble is
                // flagged when its message equals the AskMessage in source.
                scope.items(messages.size, key = { messages[it].messageId }) { index ->
                    BubbleEntrance { MessageBubble(messages[index], messages[index] == source, callback as (NoteEntity) -> Unit) }
                }
                // When the flag is false no extra item is emitted, so the list holds exactly
                // messages.size items.
                if (showPending.value) {
                    scope.item { SearchingIndicatorItem() }
                }
            }

            // In mode 1, holder is the Context, target the NoteListViewModel, source the
            // dialog-visible flag and callback the pending PDF name, matching the argument
            // reordering in the third constructor.
            1 -> {
                val context = holder as Context
                val importDialogVisible = source as MutableState<Boolean>
                val pendingPdfName = callback as MutableState<String>
                // A null Uri means the picker returned nothing; the branch then does nothing and
                // statusState keeps its value.
                val uri = input as Uri?
                if (uri != null) {
                    try {
                        // Without a provider display name a fixed default is used, which has no
                        // extension, so routing then depends on the MIME type or the plain-text
                        // attempt.
                        val fileName = queryDisplayName(context, uri) ?: "导入文件"
                        var mimeType = ""
                        // A failing getType is swallowed and leaves mimeType empty, which matches
                        // none of the prefix checks below.
                        try {
                            mimeType = context.contentResolver.getType(uri) ?: ""
                        } catch (e: Exception) {
                        }
                        val lowerCase = fileName.lowercase(Locale.ROOT)
                        // The size comes from an asset file descriptor; -1 stands for unknown (no
                        // descriptor, an exception, or a provider that reports an unknown length),
                        // and an unknown size passes both size checks.
                        val sizeBytes = try {
                            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
                        } catch (e: Exception) {
                            -1L
                        }
                        // Only an exact size of zero is rejected here, not -1.
                        if (sizeBytes == 0L) {
                            statusState.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
                            return
                        }
                        val isMediaFlag = mimeType.startsWith("audio/") || mimeType.startsWith("video/")
                        // 10485760 is 10 × 1024 × 1024; audio and video are exempt because they
                        // are handed on by Uri instead of being read into memory in this method.
                        if (sizeBytes > 10485760L && !isMediaFlag) {
                            statusState.value = "文件超过 10MB，暂不支持导入"
                            return
                        }
                        // Either signal selects the PDF path, so a .pdf name with an empty MIME
                        // type still takes it.
                        if (mimeType == "application/pdf" || lowerCase.endsWith(".pdf")) {
                            val validBytes: ByteArray? = try {
                                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                            } catch (e: Exception) {
                                null
                            }
                            // The size is checked again on the bytes actually read because the
                            // descriptor size may have been unknown; for example, a 12 MB PDF
                            // reported as -1 passes the first check but fails here.
                            if (validBytes != null && validBytes.isNotEmpty() && validBytes.size <= 10485760) {
                                // Every PDF goes to the same fixed cache file, so a later import
                                // overwrites an earlier one; the file is written before the dialog
                                // is hidden and the name published.
                                File(context.cacheDir, "starmap-import.pdf").writeBytes(validBytes)
                                importDialogVisible.value = false
                                pendingPdfName.value = fileName
                                return
                            }
                            statusState.value = "PDF 读取失败或超过 10MB"
                            return
                        }
                        val isAudioFlag = mimeType.startsWith("audio/")
                        val viewModel = target as NoteListViewModel
                        // MIME prefixes are tested first and then an extension list, so media with
                        // an empty or generic MIME type still reaches recognizeAudio; video takes
                        // the same call.
                        if (isAudioFlag || mimeType.startsWith("video/")) {
                            viewModel.recognizeAudio(fileName, uri)
                            return
                        }
                        val mediaExtensions = listOf(".mp3", ".m4a", ".wav", ".amr", ".ogg", ".aac", ".flac", ".mp4", ".mov", ".mkv", ".webm", ".3gp")
                        if (mediaExtensions.any { lowerCase.endsWith(it) }) {
                            viewModel.recognizeAudio(fileName, uri)
                            return
                        }
                        // Images go to importFile, again by MIME prefix first and then by
                        // extension.
                        if (mimeType.startsWith("image/")) {
                            viewModel.importFile(fileName, uri)
                            return
                        }
                        val imageExtensionList = listOf(".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif", ".heic", ".heif")
                        if (imageExtensionList.any { lowerCase.endsWith(it) }) {
                            viewModel.importFile(fileName, uri)
                            return
                        }
                        // Office, EPUB and HTML files are parsed by ExtractTextTask on
                        // Dispatchers.IO inside viewModelScope, so the work runs off the main
                        // thread and is cancelled when the view model is cleared.
                        if (lowerCase.endsWith(".docx") || lowerCase.endsWith(".pptx") || lowerCase.endsWith(".xlsx") || lowerCase.endsWith(".epub") || lowerCase.endsWith(".html") || lowerCase.endsWith(".htm") || mimeType == "application/epub+zip" || mimeType.startsWith("application/vnd.openxmlformats-officedocument")) {
                            viewModel.viewModelScope.launch(Dispatchers.IO, block = ExtractTextTask(viewModel, null, uri, fileName))
                            return
                        }
                        // Any remaining file is tried as UTF-8 text, keeping at most the first
                        // 500000 characters, and use closes the reader along with the stream
                        // underneath it.
                        val text: String? = try {
                            val stream = context.contentResolver.openInputStream(uri)
                            if (stream != null) {
                                val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
                                reader.use { it.readText().take(500000) }
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                        // A NUL character is taken as a sign of binary content, so such files end
                        // up with the unsupported-format message, just like blank or unreadable
                        // ones.
                        if (text != null && !text.isBlank() && !text.contains('\u0000')) {
                            NoteListViewModel.startImport(viewModel, fileName, text)
                            return
                        }
                        statusState.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
                    } catch (e: Exception) {
                        statusState.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
                    }
                }
            }

            // In mode 2, input is the recorded duration, or null when nothing was captured; holder
            // is the forward flag, target the Context, source the MeetingViewModel, callback
            // onResult and statusState the pending result.
            2 -> {
                val duration = input as Long?
                val ctx = target as Context
                if (duration == null) {
                    // The literal 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(ctx, "未录到内容", 0).show()
                } else {
                    // The saved-file toast appears only when the view model holds a recording
                    // path, but the duration is handled either way.
                    val path = (source as MeetingViewModel).recordingPath.value as String?
                    val name = if (path != null) File(path).name else null
                    if (name != null) {
                        Toast.makeText(ctx, "录音已保存：" + name, 0).show()
                    }
                    // If the forward flag is true the duration goes straight to the callback;
                    // otherwise it is stored in statusState as the pending result.
                    if ((holder as State<Boolean>).value) {
                        (callback as (Long) -> Any?).invoke(duration)
                    } else {
                        statusState.value = duration
                    }
                }
            }

            else -> {
                // The mind map import runs the same checks as mode 1, but the PDF cache write has
                // its own catch, so a write failure gets a specific message instead of the generic
                // one.
                val context = holder as Context
                val importDialogVisible = source as MutableState<Boolean>
                val pendingPdfName = callback as MutableState<String>
                val uri = input as Uri?
                if (uri != null) {
                    try {
                        val fileName = queryDisplayName(context, uri) ?: "导入文件"
                        var mimeType = ""
                        try {
                            mimeType = context.contentResolver.getType(uri) ?: ""
                        } catch (e: Exception) {
                        }
                        val lowerCase = fileName.lowercase(Locale.ROOT)
                        val sizeBytes = try {
                            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
                        } catch (e: Exception) {
                            -1L
                        }
                        if (sizeBytes == 0L) {
                            statusState.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
                            return
                        }
                        val isMediaFlag = mimeType.startsWith("audio/") || mimeType.startsWith("video/")
                        if (sizeBytes > 10485760L && !isMediaFlag) {
                            statusState.value = "文件超过 10MB，暂不支持导入"
                            return
                        }
                        if (mimeType == "application/pdf" || lowerCase.endsWith(".pdf")) {
                            val validBytes: ByteArray? = try {
                                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                            } catch (e: Exception) {
                                null
                            }
                            if (validBytes != null && validBytes.isNotEmpty() && validBytes.size <= 10485760) {
                                try {
                                    File(context.cacheDir, "starmap-import.pdf").writeBytes(validBytes)
                                    importDialogVisible.value = false
                                    pendingPdfName.value = fileName
                                } catch (e: Exception) {
                                    statusState.value = "PDF 临时文件写入失败"
                                }
                                return
                            }
                            statusState.value = "PDF 读取失败或超过 10MB"
                            return
                        }
                        val isAudioFlag = mimeType.startsWith("audio/")
                        val viewModel = target as MindMapViewModel
                        // Audio is tested before video, so a file whose name ends with an entry of
                        // audioExtensions is imported as audio even when its MIME type is video.
                        if (isAudioFlag || audioExtensions.any { lowerCase.endsWith(it) }) {
                            viewModel.importAudio(fileName, uri, "音频导入")
                            return
                        }
                        if (mimeType.startsWith("video/") || videoExtensions.any { lowerCase.endsWith(it) }) {
                            viewModel.importVideo(fileName, uri)
                            return
                        }
                        if (mimeType.startsWith("image/") || imageExtensions.any { lowerCase.endsWith(it) }) {
                            viewModel.importImage(fileName, uri)
                            return
                        }
                        // A .docx file goes to its own job before the general document check,
                        // which would otherwise also catch it through the officedocument MIME
                        // prefix.
                        if (lowerCase.endsWith(".docx") || mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                            viewModel.viewModelScope.launch(Dispatchers.IO, block = ImportDocxTextJob(null, viewModel, uri, fileName))
                            return
                        }
                        if (documentExtensions.any { lowerCase.endsWith(it) } || mimeType == "application/epub+zip" || mimeType.startsWith("application/vnd.openxmlformats-officedocument")) {
                            // Other document extensions, EPUB and the remaining Office types are
                            // handled by FileImportTask on Dispatchers.IO in the view model's
                            // scope.
                            viewModel.viewModelScope.launch(Dispatchers.IO, block = FileImportTask(null, viewModel, uri, fileName))
                            return
                        }
                        val text: String? = try {
                            val stream = context.contentResolver.openInputStream(uri)
                            if (stream != null) {
                                val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
                                reader.use { it.readText().take(500000) }
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                        // The text is accepted under the same rule as in mode 1 and passed to
                        // importText.
                        if (text != null && !text.isBlank() && !text.contains('\u0000')) {
                            viewModel.importText(fileName, text)
                            return
                        }
                        statusState.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
                    } catch (e: Exception) {
                        statusState.value = "该格式暂不支持或文件已损坏\n请联系作者：contact@mail.example"
                    }
                }
            }
        }
    }
}

/** The file name the content provider reports for [uri] (its DISPLAY_NAME column), or null. */
internal fun queryDisplayName(context: Context, uri: Uri): String? =
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }
