/*
 * Composable restart callback for the model recommendation dialog. It keeps four download states,
 * two single-argument callbacks, two a_2 actions and the changed mask. On each call it ignores the
 * incoming integer and passes the stored values, in constructor order, to
 * NoteListComposables.ModelRecommendDialog.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import P1.B_2;
import app.speech.DownloadState;
import d2.a_2;
import d2.d_2;
import kotlin.jvm.functions.Function1;

public final class ScreenContentWrapper implements d_2 {
    public final DownloadState state1;
    public final DownloadState state2;
    public final DownloadState state3;
    public final DownloadState state4;
    public final Function1 callback1;
    public final Function1 callback2;
    public final a_2 action1;
    public final a_2 action2;
    public final int changed;

    public ScreenContentWrapper(DownloadState state1, DownloadState state2, DownloadState state3, DownloadState state4, Function1 callback1, Function1 callback2, a_2 action1, a_2 action2, int changed) {
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.action1 = action1;
        this.action2 = action2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the stored mask before RecomposeScopeImplKt.updateChangedFlags, so a
        // stored 0 becomes 1 and a stored 5 stays 5. The two callbacks and two actions share
        // types, so their order must match the dialog's parameters.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        NoteListComposables.ModelRecommendDialog(this.state1, this.state2, this.state3, this.state4, this.callback1, this.callback2, this.action1, this.action2, composer, iUpdateChangedFlags);
        return B_2.a;
    }
}
