/*
 * Handles the boolean result of a recording-permission request from the meeting screen. Each
 * shared Compose state, the launcher, the view model and uiState are passed unchanged to
 * requestRecordingStart. None of them is read here.
 */
package app.ui.meeting;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

public final class PermissionResultHandler implements Function1 {
    public final Activity activity;
    public final Context context;
    public final State permissionState;
    public final MutableState dialogVisible;
    public final MutableState settingsVisible;
    /**
     * Passed through to requestRecordingStart when permission is granted; this class does nothing
     * else with it.
     */
    public final d.j_2 launcher;
    public final MeetingViewModel viewModel;
    public final SpeakerDiarizer uiState;
    public final MutableState showDialog;

    public PermissionResultHandler(Activity activity, Context context, State permissionState, MutableState dialogVisible, MutableState settingsVisible, d.j_2 launcher, MeetingViewModel meetingViewModel, SpeakerDiarizer uiState, MutableState showDialog) {
        this.activity = activity;
        this.context = context;
        this.permissionState = permissionState;
        this.dialogVisible = dialogVisible;
        this.settingsVisible = settingsVisible;
        this.launcher = launcher;
        this.viewModel = meetingViewModel;
        this.uiState = uiState;
        this.showDialog = showDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        // The result must be a non-null Boolean; anything else throws during the cast or the
        // unboxing.
        boolean granted = ((Boolean) obj).booleanValue();
        // On grant, recording starts through requestRecordingStart using the captured states and
        // view model.
        if (granted) {
            MeetingScreenKt.requestRecordingStart(context, permissionState, dialogVisible, settingsVisible, launcher, viewModel, uiState);
        } else if (activity != null && !C.d_2.a(activity)) {
            showDialog.setValue(PermissionState.GO_TO_SETTINGS);
        } else {
            // Other denials, including a null activity, show a short toast (duration 0,
            // Toast.LENGTH_SHORT) saying that recording permission was not granted, so the meeting
            // cannot be recorded.
            Toast.makeText(context, "未授予录音权限，无法会议录音", 0).show();
        }
        return P1.B_2.a;
    }
}
