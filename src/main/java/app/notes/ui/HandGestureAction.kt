package app.notes.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import app.speech.DownloadState
import app.speech.DownloadStatus
import app.speech.ModelType
import app.starmap.readBoolean
import app.ui.meeting.MeetingViewModel
import app.ui.meeting.SpeakerDiarizer
import app.ui.meeting.setToggleState
import app.ui.meeting.startRecording

/**
 * Click action whose behaviour depends on [kind]:
 *
 *   0. Raises [handGestureEnabledState] and passes every selected model
 *      to the download callback.
 *   1. Unless the diarization model is downloading, calls the view model with
 *      DIARIZATION; then clears the flag and starts recording.
 *   2. Hand gesture toggle. The off path is unconditional. The on path is
 *      refused when a front camera reports LEGACY hardware level (a failing
 *      probe is logged and lets it through). While the gate state is false,
 *      another state is raised instead; otherwise camera permission is
 *      required and requested when missing.
 */
class HandGestureAction(
    private val kind: Int,
    private val handGestureEnabledState: MutableState<Boolean>,
    private val downloadOrLauncher: Any,
    private val stateOrViewModel: Any,
    private val stateOrContext: Any,
    private val stateLauncherOrContext: Any,
    private val stateOrDiarizer: Any,
) : () -> Unit {

    /**
     * Each kind casts the Any parameters to its own types. A wrong combination throws
     * ClassCastException when clicked.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // The flag is raised even when no model is selected.
                handGestureEnabledState.value = true
                val downloadFn = downloadOrLauncher as (ModelType) -> Unit
                // The four checks are independent. Any subset may download, always in the order
                // FP32, GTCRN, DFN3, PARAFORMER.
                if (shouldDownloadFp32(stateOrViewModel as MutableState<Boolean>)) downloadFn(ModelType.FP32)
                if (shouldDownloadGtcrn(stateOrContext as MutableState<Boolean>)) downloadFn(ModelType.GTCRN)
                if (shouldDownloadDfn3(stateLauncherOrContext as MutableState<Boolean>)) downloadFn(ModelType.DFN3)
                if (shouldDownloadParaformer(stateOrDiarizer as MutableState<Boolean>)) downloadFn(ModelType.PARAFORMER)
            }
            1 -> {
                val diarizeState = downloadOrLauncher as DownloadState
                val vm = stateOrViewModel as MeetingViewModel
                // The download starts unless it is already running. Recording starts in either
                // case.
                if (diarizeState.status != DownloadStatus.DOWNLOADING) {
                    vm.startDownload(ModelType.DIARIZATION)
                }
                // Clear the flag and start recording.
                setToggleState(handGestureEnabledState, false)
                // Runs after the flag is cleared, so recording never starts with the flag still
                // raised.
                startRecording(stateOrContext as Context, stateLauncherOrContext as ManagedActivityResultLauncher<String, Boolean>, vm, stateOrDiarizer as SpeakerDiarizer, false)
            }
            else -> {
                val context = stateLauncherOrContext as Context
                // Turning off needs no checks. Only the off-to-on path goes through the checks
                // below.
                if (handGestureEnabledState.readBoolean()) {
                    handGestureEnabledState.value = false
                } else {
                    // Any exception from the probe counts as supported, so the toggle continues.
                    val hardwareUnsupported = try {
                        val cm = context.getSystemService(
                            CameraManager::class.java
                        )
                        // A missing CameraManager is also treated as supported.
                        cm != null && hasLegacyFrontCamera(cm)
                    } catch (err: Throwable) {
                        Log.w("StarMap", "hand hw check failed, fail-open", err)
                        false
                    }
                    // The checks run in order: hardware, then the gate state, then camera
                    // permission. Launching the permission request leaves the flag false here.
                    if (hardwareUnsupported) {
                        (stateOrViewModel as MutableState<String>).value =
                            "该设备不支持手势控制"
                    } else if (!(stateOrDiarizer as State<Boolean>).value) {
                        (stateOrContext as MutableState<Boolean>).value = true
                    } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        handGestureEnabledState.value = true
                    } else {
                        (downloadOrLauncher as ManagedActivityResultLauncher<String, Boolean>).launch(Manifest.permission.CAMERA)
                    }
                }
            }
        }
    }

    /**
     * Returns true if any front-facing camera reports LEGACY, even if another front camera is
     * better. Cameras that throw or lack facing or level are skipped, and no cameras gives false.
     */
    private fun hasLegacyFrontCamera(cm: CameraManager): Boolean {
        for (id in cm.cameraIdList) {
            val ch = try {
                cm.getCameraCharacteristics(id)
            } catch (ignored: Throwable) {
                continue
            }
            val facing = ch.get(CameraCharacteristics.LENS_FACING) ?: continue
            if (facing != CameraCharacteristics.LENS_FACING_FRONT) continue
            val level = ch.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) ?: continue
            if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) return true
        }
        return false
    }
}
