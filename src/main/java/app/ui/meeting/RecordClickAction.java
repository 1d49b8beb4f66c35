/*
 * Click handler for the record button with three outcomes once it is not busy. While recording, it
 * gives long-press haptics and, if the controller's cancelled flag is set, clears that flag and
 * posts a mode-0 DiarizerTask to the controller's recorder. When not recording and RECORD_AUDIO is
 * granted, it gives haptics and passes all captured states and helpers to requestRecordingStart.
 * Without the permission, it sets the permission state to RATIONALE.
 */
package app.ui.meeting;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;

import java.util.List;

import app.activity.ActivityLauncher;
import app.compat.PermissionCompat;
import app.core.util.UnitValue;
import app.functions.NodeFactory;

public final class RecordClickAction implements NodeFactory {
    public final Context $context;
    public final ActivityLauncher $launcher;
    public final State<Boolean> $isBusyState;
    public final State<Boolean> $isRecordingState;
    public final HapticFeedback $haptics;
    public final MutableState<String> $meetingTitleState;
    public final SpeakerDiarizer $recordingController;
    /**
     * Set to RATIONALE when the audio permission is missing; nothing in this class resets it.
     */
    public final MutableState<PermissionState> $permissionResult;
    public final MeetingViewModel $viewModel;
    public final MutableState<Long> $meetingIdState;
    public final State<String> $statusState;

    public RecordClickAction(HapticFeedback hapticFeedback, SpeakerDiarizer speakerDiarizer, State<Boolean> state, State<Boolean> state2, Context context, State<String> state3, MutableState<String> mutableState, MutableState<Long> mutableState2, ActivityLauncher activityLauncher, MeetingViewModel meetingViewModel, MutableState<PermissionState> mutableState3) {
        this.$haptics = hapticFeedback;
        this.$recordingController = speakerDiarizer;
        this.$isBusyState = state;
        this.$isRecordingState = state2;
        this.$context = context;
        this.$statusState = state3;
        this.$meetingTitleState = mutableState;
        this.$meetingIdState = mutableState2;
        this.$launcher = activityLauncher;
        this.$viewModel = meetingViewModel;
        this.$permissionResult = mutableState3;
    }

    @Override
    public final Object invoke() {
        List<Color> list = MeetingScreenKt.speakerColors;
        // A busy state makes the click a no-op, with no haptics, and Unit is returned.
        if (!this.$isBusyState.getValue().booleanValue()) {
            if (MeetingScreenKt.readBooleanState(this.$isRecordingState)) {
                this.$haptics.performHapticFeedback_CdsT49E(HapticFeedbackType.Companion.getLongPress_5zf0vsI());
                SpeakerDiarizer speakerDiarizer = this.$recordingController;
                // The check and the reset happen together, so repeated clicks post the task at
                // most once until cancelled is set true again.
                if (speakerDiarizer.cancelled) {
                    speakerDiarizer.cancelled = false;
                    speakerDiarizer.recorder.post(new DiarizerTask(speakerDiarizer, 0));
                }
            } else if (PermissionCompat.checkSelfPermission(this.$context, "android.permission.RECORD_AUDIO") == 0) {
                this.$haptics.performHapticFeedback_CdsT49E(HapticFeedbackType.Companion.getLongPress_5zf0vsI());
                Context context = this.$context;
                State<String> state = this.$statusState;
                MutableState<String> mutableState = this.$meetingTitleState;
                MutableState<Long> mutableState2 = this.$meetingIdState;
                ActivityLauncher activityLauncher = this.$launcher;
                MeetingViewModel meetingViewModel = this.$viewModel;
                SpeakerDiarizer speakerDiarizer2 = this.$recordingController;
                // Receives the status, title and id states together with the launcher, view model
                // and controller.
                MeetingScreenKt.requestRecordingStart(context, state, mutableState, mutableState2, activityLauncher, meetingViewModel, speakerDiarizer2);
            } else {
                this.$permissionResult.setValue(PermissionState.RATIONALE);
            }
        }
        return UnitValue.INSTANCE;
    }
}
