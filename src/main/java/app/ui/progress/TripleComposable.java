/*
 * Replays one of three single-argument composables from different screens. Mode 0 calls
 * ImportProgressContent with an ImportStatus, mode 1 calls SegmentBubble with a MeetingSegment,
 * and any other mode calls settingsCard with a ComposableLambda. The one untyped content field is
 * cast to match the mode, so the caller must pair them correctly; otherwise invoke throws
 * ClassCastException.
 */
package app.ui.progress;

import app.ui.meeting.MeetingScreenKt;
import app.ui.meeting.MeetingSegment;
import app.ui.settings.ImportStatus;
import app.ui.settings2.SettingsScreenKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

public final class TripleComposable implements d2.d_2 {
    public final int mode;
    public final Object content;
    public final int flags;

    /**
     * mode comes last and decides how content is cast later; any value except 0 or 1 treats
     * content as a ComposableLambda.
     */
    public TripleComposable(Object content, int flags, int mode) {
        this.mode = mode;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        int mode = this.mode;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        switch (mode) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Every branch ignores the flags argument and sends the captured flags, with bit 0
                // set, through updateChangedFlags.
                ImportProgressKt.ImportProgressContent((ImportStatus) this.content, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                MeetingScreenKt.SegmentBubble((MeetingSegment) this.content, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SettingsScreenKt.settingsCard((ComposableLambda) this.content, composer2, updateChangedFlags);
                return P1.B_2.a;
            }
        }
    }
}
