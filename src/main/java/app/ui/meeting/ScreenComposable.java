/*
 * Saves all eight arguments of one LiveSummaryCard call so the Compose runtime can restart it.
 * invoke forwards the fields in constructor order, followed by the Composer and adjusted flags.
 * The two d2.a_2 fields are passed on unchanged and are not called here.
 */
package app.ui.meeting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.speech.DownloadState;

public final class ScreenComposable implements d2.d_2 {

    public final String title;
    public final ProviderType provider;
    public final DownloadState downloadState;

    public final String summary;

    public final boolean running;

    public final d2.a_2 onStart;

    public final d2.a_2 onCancel;

    public final Modifier modifier;

    /**
     * Changed bits from the original call. invoke ORs in bit 1 and runs them through
     * updateChangedFlags, so the restarted card recomposes.
     */
    public final int flags;

    public ScreenComposable(String title, ProviderType provider, DownloadState downloadState, String summary, boolean running, d2.a_2 onStart, d2.a_2 onCancel, Modifier modifier, int flags) {
        this.title = title;
        this.provider = provider;
        this.downloadState = downloadState;
        this.summary = summary;
        this.running = running;
        this.onStart = onStart;
        this.onCancel = onCancel;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Integer) changed).getClass();
        // The argument order must match LiveSummaryCard's parameters, because the title and the
        // summary are both Strings and a swap would still compile.
        MeetingScreenKt.LiveSummaryCard(this.title, this.provider, this.downloadState, this.summary, this.running, this.onStart, this.onCancel, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return P1.B_2.a;
    }
}
