/*
 * Clears a piece of Compose state and then starts an activity result launcher, with the variant
 * choosing both the state value and the launch input. Variants 0 and any value other than 1 and 2
 * reset a PermissionState and request the audio recording permission. Variants 1 and 2 set the
 * state to false and start a content picker.
 */
package app.ui.edit;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import app.notes.ui.NoteListComposablesKt;
import app.ui.meeting.PermissionState;
import kotlin.jvm.functions.Function0;
import androidx.activity.result.ActivityResultLauncher;

public final class ActionClick implements Function0<Unit> {
    /**
     * Selects the branch in invoke, so a caller must pair it with a launcher whose input type
     * fits: a String for 0, 1 and the default, and whatever getMimeTypes returns for 2.
     */
    public final int variant;
    public final ActivityResultLauncher activityLauncher;
    /**
     * Holds a PermissionState for variant 0 and the default branch, and a Boolean for 1 and 2. It
     * is written before launch is called.
     */
    public final MutableState mutableState;

    public ActionClick(ActivityResultLauncher activityLauncher, MutableState mutableState, int i) {
        this.variant = i;
        this.activityLauncher = activityLauncher;
        this.mutableState = mutableState;
    }

    @Override
    public final Unit invoke() {
        Unit unitValue = Unit.INSTANCE;
        MutableState mutableState = this.mutableState;
        ActivityResultLauncher activityLauncher = this.activityLauncher;
        switch (this.variant) {
            case 0:
                mutableState.setValue(PermissionState.NONE);
                activityLauncher.launch("android.permission.RECORD_AUDIO");
                return unitValue;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                activityLauncher.launch("image/*");
                return unitValue;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                activityLauncher.launch(NoteListComposablesKt.getMimeTypes());
                return unitValue;
            default:
                PermissionState none = PermissionState.NONE;
                mutableState.setValue(none);
                activityLauncher.launch("android.permission.RECORD_AUDIO");
                return unitValue;
        }
    }
}
