/*
 * Holds the click logic of several screens in one callable object. Each secondary constructor
 * stores its arguments in the generic slots first to fourth and state, in an order fixed for its
 * case, and sets caseId. invoke switches on caseId and casts the slots back. Cases 0 and 3 have no
 * matching constructor, so they must be built through the primary one. The casts are unchecked, so
 * a slot of the wrong type fails with a ClassCastException only when the click runs.
 */
package app.ui.edit

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.speech.SpeechRecognizer
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.data.model.AiProviderPreset
import app.serial.MappingFunction
import app.starmap.MindMapViewModel
import app.starmap.PrepareStateTask
import app.ui.lambdas.ImportHandler
import app.ui.meeting.MeetingViewModel
import app.ui.meeting.SaveMeetingNoteTask
import app.ui.settings2.fetchSettingsByQueryJob
import app.ui.settings2.SettingsViewModel
import kotlinx.coroutines.launch
import java.security.MessageDigest

/**
 * Click callback shared by several screens; [caseId] selects which action runs
 * and how the captured values are interpreted.
 */
class ClickHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val state: MutableState<*>,
    val caseId: Int,
) : () -> Unit {

    /**
     * The selected state goes to state and expanded goes to fourth, which is swapped from the
     * parameter order.
     */
    constructor(
        preset: AiProviderPreset,
        onBaseUrl: (String) -> Unit,
        onModel: (String) -> Unit,
        selected: MutableState<*>,
        expanded: MutableState<*>,
    ) : this(preset, onBaseUrl, onModel, expanded, selected, 4)

    /**
     * started goes to first, the holder to third, the unavailable flag to fourth and the dialog to
     * state.
     */
    constructor(
        action: SpeechRecognizerHolder,
        context: Context,
        dialog: MutableState<*>,
        started: MutableState<*>,
        unavailable: MutableState<*>,
    ) : this(started, context, action, unavailable, dialog, 1)

    /**
     * onResult goes to second, context to third, listState to fourth and the dialog to state.
     */
    constructor(
        viewModel: MeetingViewModel,
        context: Context,
        dialog: MutableState<*>,
        listState: State<*>,
        onResult: (String) -> Unit,
    ) : this(viewModel, onResult, context, listState, dialog, 2)

    /**
     * The PIN goes to state, error to second, confirmPin to third and the dialog to fourth.
     */
    constructor(
        viewModel: SettingsViewModel,
        pin: MutableState<*>,
        error: MutableState<*>,
        confirmPin: MutableState<*>,
        dialog: MutableState<*>,
    ) : this(viewModel, error, confirmPin, dialog, pin, 5)

    /**
     * The launcher goes to second, context to third, the scanner flag to fourth and the dialog to
     * state.
     */
    constructor(
        viewModel: MindMapViewModel,
        context: Context,
        dialog: MutableState<*>,
        scanner: MutableState<*>,
        permissionLauncher: ManagedActivityResultLauncher<String, *>,
    ) : this(viewModel, permissionLauncher, context, scanner, dialog, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (caseId) {
            0 -> {
                val items = first as List<String>
                val checked = fourth as SnapshotStateList<Boolean>
                // checked is read at each item's index, so it needs at least as many entries as
                // items. For example, items [a, b, c] with checked [true, false, true] give [a,
                // c].
                val selected = items.filterIndexed { index, _ -> checked[index] }
                val showMessage = second as (String) -> Unit
                val added = state as MutableState<Set<String>>
                if (selected.isEmpty()) {
                    showMessage("请先勾选要加入的待办")
                } else if (selected.toSet() == added.value) {
                    showMessage("这些待办已加入过待办中心")
                } else {
                    (third as (List<String>) -> Unit)(selected)
                    // Keeping the added set means a second click with the same ticks reports a
                    // duplicate instead of adding again. Order and repeats do not matter in the
                    // set comparison.
                    added.value = selected.toSet()
                    showMessage("已加入待办中心（${selected.size} 条）")
                }
            }
            1 -> {
                (state as MutableState<Boolean>).value = false
                (first as MutableState<Boolean>).value = true
                // The availability check only runs from API 31. On older versions start is called
                // directly. The dialog is closed and started is set before the check.
                if (Build.VERSION.SDK_INT >= 31 &&
                    !SpeechRecognizer.isRecognitionAvailable(second as Context)
                ) {
                    (fourth as MutableState<Boolean>).value = true
                } else {
                    (third as SpeechRecognizerHolder).start()
                }
            }
            2 -> {
                val viewModel = first as MeetingViewModel
                val handler = ImportHandler(
                    viewModel,
                    third as Context,
                    state as MutableState<Any?>,
                    fourth as State<*>,
                    second as (String) -> Unit,
                )
                val saving = viewModel.isSaving
                // Start only one save job at a time
                if (!saving.value) {
                    // Setting the flag before launching means a second click that comes before the
                    // job starts is already rejected.
                    saving.value = true
                    viewModel.viewModelScope.launch(block = SaveMeetingNoteTask(viewModel, handler, null))
                }
            }
            3 -> {
                // The first callback runs only when both flags are false and the list is empty.
                // Any other combination sets state to true.
                if (!(second as State<Boolean>).value &&
                    !(third as State<Boolean>).value &&
                    (fourth as State<List<*>>).value.isEmpty()
                ) {
                    (first as () -> Unit)()
                } else {
                    (state as MutableState<Boolean>).value = true
                }
            }
            4 -> {
                val preset = first as AiProviderPreset
                (state as MutableState<AiProviderPreset>).value = preset
                (fourth as MutableState<Boolean>).value = false
                // For the custom preset, the base URL and model fields keep whatever is already
                // there.
                if (preset != AiProviderPreset.custom) {
                    (second as (String) -> Unit)(preset.baseUrl)
                    (third as (String) -> Unit)(preset.model)
                }
            }
            5 -> {
                val pin = state as MutableState<String>
                val error = second as MutableState<String?>
                // The length counts characters, so "123" fails here while any four characters pass
                // this check.
                if (pin.value.length < 4) {
                    error.value = "PIN 码至少 4 位数字"
                } else if (pin.value != (third as MutableState<String>).value) {
                    error.value = "两次输入不一致"
                } else {
                    val viewModel = first as SettingsViewModel
                    // Only the SHA-256 hash of the PIN is kept
                    val digest = MessageDigest.getInstance("SHA-256")
                        .digest(pin.value.toByteArray(Charsets.UTF_8))
                    // Each of the 32 digest bytes goes through MappingFunction(4), and the pieces
                    // are joined with no separator.
                    val hash = digest.joinToString("") { MappingFunction(4)(it) as String }
                    // settingsState gets the hash synchronously, before the launched job runs.
                    viewModel.settingsState.value = viewModel.settingsState.value.copy(appLockPinHash = hash)
                    viewModel.viewModelScope.launch { viewModel.fetchSettingsByQueryJob(hash) }
                    (fourth as MutableState<Boolean>).value = false
                }
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                // This branch handles case 6 and any caseId outside 0 to 5. PrepareStateTask is
                // launched whether or not the camera permission is granted.
                val viewModel = first as MindMapViewModel
                viewModel.viewModelScope.launch(block = PrepareStateTask(viewModel, null))
                // If CAMERA is already granted, the scanner shows at once. Otherwise only the
                // permission request is launched, and the scanner flag is left unchanged here.
                if (ContextCompat.checkSelfPermission(third as Context, "android.permission.CAMERA") ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    (fourth as MutableState<Boolean>).value = true
                } else {
                    (second as ManagedActivityResultLauncher<String, *>).launch("android.permission.CAMERA")
                }
            }
        }
    }
}
