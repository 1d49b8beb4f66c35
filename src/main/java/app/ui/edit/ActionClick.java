package app.ui.edit;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.core.util.UnitValue;
import app.notes.ui.NoteListComposables;
import app.ui.meeting.MeetingScreenKt;
import app.ui.meeting.PermissionState;
import functions.NodeFactory;
import launcher.ActivityLauncher;

/**
 * Click handler for the permission and picker buttons. The variant chooses which state value is
 * reset and what the launcher receives. Variant 0 and the default request audio recording, 1
 * passes one MIME string and 2 passes an array, so the launcher's contract must accept that input
 * type.
 */
public final class ActionClick implements NodeFactory {
    public final int variant;
    public final ActivityLauncher activityLauncher;
    public final MutableState mutableState;

    public ActionClick(ActivityLauncher activityLauncher, MutableState mutableState, int i) {
        this.variant = i;
        this.activityLauncher = activityLauncher;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        MutableState mutableState = this.mutableState;
        ActivityLauncher activityLauncher = this.activityLauncher;
        // Every branch resets the state first and only then asks the launcher to start.
        switch (this.variant) {
            case 0:
                mutableState.setValue(PermissionStatus.NONE);
                activityLauncher.launch("android.permission.RECORD_AUDIO");
                return unitValue;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                activityLauncher.launch("image/*");
                return unitValue;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                activityLauncher.launch(NoteListComposables.mimeTypes);
                return unitValue;
            default:
                PermissionState none = PermissionState.NONE;
                List items = MeetingScreenKt.items;
                mutableState.setValue(none);
                activityLauncher.launch("android.permission.RECORD_AUDIO");
                return unitValue;
        }
    }
}
