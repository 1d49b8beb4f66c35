/*
 * Composable restart callback that redraws one recommended-model row. When the composer calls it
 * with a Composer and an integer, it ignores the integer. It then calls
 * NoteListComposables.RecommendModelRow with the icon, title, description, download state,
 * selected and enabled flags and callback captured at construction.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import P1.B_2;
import app.speech.DownloadState;
import d2.d_2;
import kotlin.jvm.functions.Function1;

public final class IconTextWrapper implements d_2 {
    public final ImageVector icon;
    public final String title;
    public final String description;
    public final DownloadState downloadState;
    public final boolean selected;
    public final boolean enabled;
    public final Function1 callback;
    public final int changed;

    public IconTextWrapper(ImageVector icon, String title, String description, DownloadState downloadState, boolean selected, boolean enabled, Function1 callback, int changed) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.downloadState = downloadState;
        this.selected = selected;
        this.enabled = enabled;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is ORed into the stored changed mask before
        // RecomposeScopeImplKt.updateChangedFlags adjusts it. For example, a stored mask of 6 goes
        // in as 7 and a stored 7 stays 7.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        NoteListComposables.RecommendModelRow(this.icon, this.title, this.description, this.downloadState, this.selected, this.enabled, this.callback, composer, iUpdateChangedFlags);
        return B_2.a;
    }
}
