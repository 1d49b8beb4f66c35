/*
 * Runs one of two click actions for a meeting, chosen by mode. In modes 0 and 1 it clears the
 * pending state, then either stores the meeting id in a mutable state when the target flag is true
 * or hands the id to onSelect. In mode 2, set by the view-model constructor, it launches a
 * TranscribeAudioJob in the view model's scope. That job reports through a CloudSyncResult built
 * from the same onSelect, id and pending state, and the same result is called at once when no job
 * can start.
 */
package app.ui.meeting;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;
import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MeetingActionHandler implements Function0<Unit> {
    /**
     * For modes 0 and 1 this is a MutableState that receives the meeting id. For mode 2 it is the
     * MeetingViewModel, and invoke casts it to match.
     */
    public final Object holder;
    public final long meetingId;
    public final Function1 onSelect;
    public final MutableState pendingState;
    public final int mode;
    /**
     * A State read as a Boolean in modes 0 and 1, and a Context handed to CloudSyncResult in mode
     * 2.
     */
    public final Object target;

    /**
     * Builds a handler whose mode comes from the last argument; the State becomes target and is
     * read again on every click.
     */
    public MeetingActionHandler(long meetingId, Function1 function1, MutableState mutableState, State state, MutableState mutableState2, int i) {
        this.mode = i;
        this.meetingId = meetingId;
        this.onSelect = function1;
        this.pendingState = mutableState;
        this.target = state;
        this.holder = mutableState2;
    }

    /**
     * Builds the transcription handler; mode is fixed at 2, so invoke always takes the default
     * branch.
     */
    public MeetingActionHandler(MeetingViewModel meetingViewModel, long meetingId, Context context, Function1 function1, MutableState mutableState) {
        this.mode = 2;
        this.holder = meetingViewModel;
        this.meetingId = meetingId;
        this.target = context;
        this.onSelect = function1;
        this.pendingState = mutableState;
    }

    @Override
    public final Unit invoke() {
        final Function1 function1 = this.onSelect;
        final long jLongValue = this.meetingId;
        final MutableState mutableState2 = this.pendingState;
        final Unit unitValue = Unit.INSTANCE;
        final Object holder = this.holder;
        final Object obj = this.target;
        switch (this.mode) {
            case 0:
                // The pending state is cleared before either route, so it is already null when
                // onSelect runs. With the flag true and meetingId 7, holder becomes 7 and onSelect
                // is not called; with the flag false, onSelect receives 7.
                mutableState2.setValue(null);
                if ((Boolean) ((State) obj).getValue()) {
                    ((MutableState) holder).setValue(Long.valueOf(jLongValue));
                    break;
                } else {
                    function1.invoke(Long.valueOf(jLongValue));
                    break;
                }
            // Same steps as mode 0, including clearing the pending state first.
            case 1:
                List<Color> list = MeetingScreenKt.speakerColors;
                mutableState2.setValue(null);
                if ((Boolean) ((State) obj).getValue()) {
                    ((MutableState) holder).setValue(Long.valueOf(jLongValue));
                    break;
                } else {
                    function1.invoke(Long.valueOf(jLongValue));
                    break;
                }
            // Any mode other than 0 or 1 lands here. It expects holder to be a MeetingViewModel
            // and target a Context, as the second constructor sets them.
            default:
                CloudSyncResult cloudSyncResult = new CloudSyncResult((Context) obj, function1, jLongValue, mutableState2);
                MeetingViewModel meetingViewModel = (MeetingViewModel) holder;
                // Transcription launches only when a recording path is set and isPaused (the
                // cloud-transcription busy flag) is false. Setting isPaused first makes a second
                // click before it resets fall through.
                String value = (String) meetingViewModel.getRecordingPath().getValue();
                if (value != null) {
                    MutableStateFlow pausedFlow = meetingViewModel.isPaused();
                    if (!(Boolean) pausedFlow.getValue()) {
                        pausedFlow.setValue(Boolean.TRUE);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(meetingViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new TranscribeAudioJob(meetingViewModel, value, jLongValue, cloudSyncResult, null));
                        break;
                    }
                }
                // Reached when no recording path is set or a job is already running. The callback
                // gets false and a null second argument at once, and no job is launched.
                cloudSyncResult.invoke(Boolean.FALSE, null);
                break;
        }
        return unitValue;
    }
}
