/*
 * Composable restart callback that redraws one of five screen pieces, each of which takes a single
 * a_2 action. The kind picks the composable: NoteListComposables.MeetingEntryCard,
 * GuideScreenKt.GuideScreen, BulletText.PrivacyContent, SettingsScreenKt.aboutCard or
 * StarMapScreenKt.guideOverlay. Whichever is chosen receives the stored action and the adjusted
 * changed mask.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import P1.B_2;
import app.onboarding.GuideScreenKt;
import app.starmap.StarMapScreenKt;
import app.ui.settings2.SettingsScreenKt;
import d2.a_2;
import d2.d_2;
import privacy.BulletText;

public final class RecomposeDispatcher implements d_2 {
    public final int kind;
    public final a_2 action;
    public final int changed;

    /**
     * The first int parameter is the changed mask and the second is the kind, the reverse of the
     * field order. Swapping them at a call site selects a different composable and passes a wrong
     * mask.
     */
    public RecomposeDispatcher(int i, int i2, a_2 action) {
        this.kind = i2;
        this.action = action;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Each branch sets bit 0 of the stored mask before updateChangedFlags, so a stored
                // 2 goes in as 3.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                NoteListComposables.MeetingEntryCard(this.action, composer, iUpdateChangedFlags);
                return B_2.a;
            case 1:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GuideScreenKt.GuideScreen(this.action, composer, iUpdateChangedFlags2);
                return B_2.a;
            case 2:
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BulletText.PrivacyContent(this.action, composer, iUpdateChangedFlags3);
                return B_2.a;
            case 3:
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreenKt.aboutCard(this.action, composer, iUpdateChangedFlags4);
                return B_2.a;
            // Kind 4, and every value outside 0 to 3, draws the star map guide overlay.
            default:
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                StarMapScreenKt.guideOverlay(this.action, composer, iUpdateChangedFlags5);
                return B_2.a;
        }
    }
}
