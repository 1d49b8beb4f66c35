/*
 * Replays one of ten two-argument composables from several screens, picked by mode: 0
 * ImportProgressOverlay, 1 StatusBlock, 2 RecommendBullet, 3 MainBottomBar, 4 FeatureEntryList, 5
 * LoginActionButton.Content, 6 BulletText.Content, 7 RecycleBinScreen, 8 AuroraBackground, and any
 * other value CardTreeScreen. The two untyped fields first and second are cast to whatever the
 * chosen composable takes. The caller must pair mode with matching values, because a mismatch only
 * shows up as a ClassCastException when invoke runs. Every branch ignores the flags argument and
 * passes the captured flags with bit 0 set.
 */
package app.ui.progress;

import app.ui.edit.OfflineMinutesSheetKt;
import app.notes.ui.ListUiState;
import app.notes.ui.NoteListComposables;
import app.ui.settings.ImportStatus;
import app.ui.login.LoginActionButton;
import app.ui.login.LoginViewModel;
import app.ui.recycle.RecycleBinScreenKt;
import app.ui.recycle.RecycleBinViewModel;
import app.ui.cardtree.CardTreeScreenKt;
import app.ui.cardtree.CardTreeViewModel;
import app.theme.GlassKt;
import privacy.BulletText;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MultiComposable implements d2.d_2 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * Stores its arguments in order: first, then secondTag into second.
     */
    public MultiComposable(int flags, int mode, Object first, Object secondTag) {
        this.mode = mode;
        this.first = first;
        this.second = secondTag;
        this.flags = flags;
    }

    /**
     * Swaps placement: the Modifier goes into second and onMinutes into first, which fits modes 0,
     * 4 and 8, where second is cast to Modifier.
     */
    public MultiComposable(Modifier modifier, Object onMinutes, int flags, int mode) {
        this.mode = mode;
        this.second = modifier;
        this.first = onMinutes;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        int mode = this.mode;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        switch (mode) {
            case 0: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Mode 0 expects an ImportStatus in first and a Modifier in second.
                ImportProgressKt.ImportProgressOverlay((ImportStatus) this.first, (Modifier) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 1: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Mode 1 expects a String in first and a Float in second; a null Float still
                // passes the cast.
                OfflineMinutesSheetKt.StatusBlock((String) this.first, (Float) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 2: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                NoteListComposables.RecommendBullet((String) this.first, (String) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 3: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                NoteListComposables.MainBottomBar((ListUiState) this.first, (Function1) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 4: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The arguments are passed in reverse, second first: the Modifier leads and the
                // List in first comes after it.
                NoteListComposables.FeatureEntryList((Modifier) this.second, (List) this.first, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 5: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                LoginActionButton.Content((d2.a_2) this.first, (LoginViewModel) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 6: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BulletText.Content((d2.a_2) this.first, (d2.a_2) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 7: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                RecycleBinScreenKt.RecycleBinScreen((d2.a_2) this.first, (RecycleBinViewModel) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            case 8: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Like mode 4, the Modifier in second leads, followed by the ComposableLambda held
                // in first.
                GlassKt.AuroraBackground((Modifier) this.second, (ComposableLambda) this.first, composer2, updateChangedFlags);
                return P1.B_2.a;
            }

            // Catches every mode outside 0 to 8, so an unexpected value renders CardTreeScreen,
            // and the casts fail if first and second don't hold a d2.a_2 and a CardTreeViewModel.
            default: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                CardTreeScreenKt.CardTreeScreen((d2.a_2) this.first, (CardTreeViewModel) this.second, composer2, updateChangedFlags);
                return P1.B_2.a;
            }
        }
    }
}
