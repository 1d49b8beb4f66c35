/*
 * Packs several click actions into one function object. kind selects the branch, and the untyped
 * slots state, type, mode and pending are cast back to whatever that branch needs. Each secondary
 * constructor fixes a kind and places its typed arguments into those slots. The five-argument one
 * takes kind from the caller; it matches the Context-based branches 1 and 2. A wrong pairing of
 * kind and slot types fails with a ClassCastException at click time.
 */
package app.ui.edit

import android.content.Context
import android.net.Uri
import android.os.Build
import android.speech.SpeechRecognizer
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.notes.ui.NoteListViewModel
import app.notes.ui.RenameNoteAction
import app.starmap.StarNode
import app.ui.meeting.SpeakerDiarizer
import app.ui.meeting.ListeningStopCallback
import com.example.ainote.data.local.NoteEntity
import java.io.File
import kotlinx.coroutines.launch

class UiActionLambda(
    val kind: Int,
    val state: MutableState<Any?>,
    val type: Any?,
    val mode: Any?,
    val pending: Any?,
) : () -> Unit {

    /**
     * Kind 3: state holds the typed name and type is cleared afterwards.
     */
    constructor(
        mode: NoteListViewModel,
        pending: NoteEntity,
        state: MutableState<Any?>,
        type: MutableState<Any?>,
    ) : this(3, state, type, mode, pending)

    /**
     * Kind 4: mode says whether listening is on; pending holds the start callback.
     */
    constructor(
        type: SpeakerDiarizer,
        state: MutableState<Any?>,
        mode: State<Boolean>,
        pending: State<() -> Unit>,
    ) : this(4, state, type, mode, pending)

    constructor(
        type: SpeakerDiarizer,
        state: MutableState<Any?>,
        mode: State<String?>,
        pending: () -> Unit,
    ) : this(5, state, type, mode, pending)

    /**
     * Kind 6, which falls into the else branch of invoke.
     */
    constructor(
        mode: StarNode,
        type: (Long) -> Unit,
        pending: (Long) -> Unit,
        state: MutableState<Any?>,
    ) : this(6, state, type, mode, pending)

    constructor(
        state: MutableState<Any?>,
        mode: Context,
        pending: Any?,
        type: MutableState<Any?>,
        kind: Int,
    ) : this(kind, state, type, mode, pending)

    constructor(
        mode: State<String>,
        state: MutableState<Any?>,
        type: MutableState<Any?>,
        pending: MutableState<Any?>,
    ) : this(0, state, type, mode, pending)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // A blank text sets an error message in state and clears type instead of raising
                // the pending flag.
                if ((mode as State<String>).value.isBlank()) {
                    state.value = "笔记内容为空，无法生成会议纪要"
                    (type as MutableState<Any?>).value = null
                } else {
                    (pending as MutableState<Any?>).value = true
                }
            }
            1 -> {
                state.value = false
                // Below API 31 the check is skipped and recognition starts directly. From 31 on,
                // an unavailable recognizer sets the type flag instead.
                if (Build.VERSION.SDK_INT >= 31
                    && !SpeechRecognizer.isRecognitionAvailable(mode as Context)
                ) {
                    (type as MutableState<Any?>).value = true
                } else {
                    (pending as SpeechRecognizerHolder).start()
                }
            }
            2 -> {
                state.value = false
                val context = mode as Context
                val imagesDir = File(context.cacheDir, "images")
                imagesDir.mkdirs()
                val tempFile = File(imagesDir, "ocr_${System.currentTimeMillis()}" + ".jpg")
                // The authority must match a FileProvider declared for this app, or getUriForFile
                // throws.
                val pendingImageUri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    tempFile,
                )
                (type as MutableState<Any?>).value = pendingImageUri
                (pending as ActivityResultLauncher<Uri>).launch(pendingImageUri)
            }
            3 -> {
                // A name that is blank after trimming skips the rename, but type is cleared either
                // way.
                val noteName = state.value as String
                (mode as NoteListViewModel).let { vm ->
                    (pending as NoteEntity).let { note ->
                        noteName.trim().let { trimmed ->
                            if (trimmed.length != 0) {
                                // Runs in viewModelScope, so the work is cancelled when the
                                // ViewModel is cleared.
                                vm.viewModelScope.launch {
                                    RenameNoteAction(vm = vm, note = note, newName = trimmed)
                                }
                            }
                        }
                    }
                }
                (type as MutableState<Any?>).value = null
            }
            4 -> {
                state.value = false
                val alreadyListening = (mode as State<Boolean>).value
                if (alreadyListening) {
                    val info = type as SpeakerDiarizer
                    // The flag is cleared before stop, so a repeated tap won't stop the recorder
                    // twice.
                    if (info.isListening) {
                        info.isListening = false
                        info.recorder.stop(ListeningStopCallback(info, 0))
                    }
                } else {
                    val launch = pending as State<() -> Unit>
                    // The State is read at click time, so the latest start callback runs.
                    launch.value.invoke()
                }
            }
            5 -> {
                state.value = false
                val info = type as SpeakerDiarizer
                info.isListening = false
                // Cancels rather than stops, then deletes the recorded file when a path is set,
                // before running the delete callback.
                info.recorder.cancel()
                val audioPath = (mode as State<String?>).value
                audioPath?.let { File(it).delete() }
                val delFn = pending as () -> Unit
                delFn.invoke()
            }
            else -> {
                val linked = mode as StarNode
                // A card id takes priority over the node id. A node with no card and an id of 0 or
                // less triggers neither callback, but state is still cleared.
                val cardId = linked.cardId
                if (cardId != null) {
                    (type as (Long) -> Unit).invoke(cardId)
                } else if (linked.id > 0L) {
                    (pending as (Long) -> Unit).invoke(linked.id)
                }
                state.value = null
            }
        }
    }
}
