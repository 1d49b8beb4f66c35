/*
 * Composable restart callback for the features tab. It stores a modifier, eight a_2 actions and
 * the changed mask. When the composer calls it with a Composer and an integer, it ignores the
 * integer and calls NoteListComposables.FeaturesTab with the stored values in constructor order.
 */
package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import P1.B_2;
import d2.a_2;
import d2.d_2;

public final class ScreenWrapper implements d_2 {
    public final Modifier modifier;
    public final a_2 action1;
    public final a_2 action2;
    public final a_2 action3;
    public final a_2 action4;
    public final a_2 action5;
    public final a_2 action6;
    public final a_2 action7;
    public final a_2 action8;
    public final int changed;

    public ScreenWrapper(Modifier modifier, a_2 action1, a_2 action2, a_2 action3, a_2 action4, a_2 action5, a_2 action6, a_2 action7, a_2 action8, int changed) {
        this.modifier = modifier;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.action5 = action5;
        this.action6 = action6;
        this.action7 = action7;
        this.action8 = action8;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The stored mask gets bit 0 set before RecomposeScopeImplKt.updateChangedFlags, so 4
        // becomes 5. All eight actions share one type, so their order must match FeaturesTab's
        // parameters.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        NoteListComposables.FeaturesTab(this.modifier, this.action1, this.action2, this.action3, this.action4, this.action5, this.action6, this.action7, this.action8, composer, iUpdateChangedFlags);
        return B_2.a;
    }
}
