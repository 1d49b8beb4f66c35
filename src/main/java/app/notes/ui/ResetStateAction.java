/*
 * Callback that writes one fixed update into a single Compose state, chosen by the kind given at
 * construction. Depending on the kind, the state holds a nullable value, a Boolean or a
 * PermissionState, so each instance must be paired with a state of the matching type. Some kinds
 * hand the state to MeetingScreenKt.setToggleState instead of writing a value directly.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import app.ui.meeting.MeetingScreenKt;
import app.ui.meeting.PermissionState;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public ResetStateAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Kinds 0, 1, 5, 19, 23, 26 and 28 set null. Kinds 2, 3, 4, 6, 7, 18, 20, 22, 25 and 27
        // set false, and 9, 21 and 24 set true. Kinds 12, 13, 16 and 17 set PermissionState.NONE.
        // Kind 10 calls setToggleState with true, and kinds 11 and 15 call it with false.
        switch (this.kind) {
            case 0:
                mutableState.setValue(null);
                break;
            case 1:
                mutableState.setValue(null);
                break;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 5:
                mutableState.setValue(null);
                break;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                break;
            // The toggle reads the current value as a Boolean and writes its negation, so false
            // becomes true and true becomes false. A null value throws when unboxed, and a
            // non-Boolean value throws when cast.
            case 8:
                mutableState.setValue(! ((Boolean) mutableState.getValue()));
                break;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 10:
                // Kinds 10, 11 and 15 pass the state itself to MeetingScreenKt.setToggleState
                // rather than writing a value here.
                MeetingScreenKt.setToggleState(mutableState, true);
                break;
            case 11:
                MeetingScreenKt.setToggleState(mutableState, false);
                break;
            case 12:
                mutableState.setValue(PermissionState.NONE);
                break;
            case 13:
                mutableState.setValue(PermissionState.NONE);
                break;
            case 14: {
                List speakerColors = MeetingScreenKt.speakerColors;
                mutableState.setValue(! ((Boolean) mutableState.getValue()));
                break;
            }
            case 15:
                MeetingScreenKt.setToggleState(mutableState, false);
                break;
            case 16: {
                PermissionState permissionState = PermissionState.NONE;
                List speakerColors = MeetingScreenKt.speakerColors;
                mutableState.setValue(permissionState);
                break;
            }
            case 17: {
                PermissionState permissionState = PermissionState.NONE;
                List speakerColors = MeetingScreenKt.speakerColors;
                mutableState.setValue(permissionState);
                break;
            }
            case 18: {
                List speakerColors = MeetingScreenKt.speakerColors;
                mutableState.setValue(Boolean.FALSE);
                break;
            }
            case 19: {
                List speakerColors = MeetingScreenKt.speakerColors;
                mutableState.setValue(null);
                break;
            }
            case 20:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 21:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 23:
                mutableState.setValue(null);
                break;
            case 24:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 26:
                mutableState.setValue(null);
                break;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 28:
                mutableState.setValue(null);
                break;
            // Kind 29 and above, and any negative kind, land here and toggle the Boolean like
            // kinds 8 and 14.
            default:
                mutableState.setValue(! ((Boolean) mutableState.getValue()));
                break;
        }
        return unit;
    }
}
