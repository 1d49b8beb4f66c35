/*
 * Re-invokes one of five screen composables with arguments saved at construction, so the Compose
 * runtime can restart it by passing just a Composer and a changed value. The variant field picks
 * the screen, and the three Object slots first, second and holder are cast to whatever that screen
 * expects. callback is always the screen's first argument except in variant 2, where a String
 * title comes first. The flags are ORed with 1 and run through updateChangedFlags in every branch,
 * so each restarted screen sees a forced recomposition.
 */
package app.ui.meeting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function1;

import app.ui.compose.RecycleBinStateHolder;
import app.ui.settings2.SettingsScreenKt;
import app.ui.settings2.SettingsViewModel;
import app.starmap.MindMapViewModel;
import app.starmap.StarMapScreenKt;
import recyclebin.RuntimeComposer;

public final class ComposeCallWrapper implements d2.d_2 {

    public final int variant;
    public final Object first;
    /**
     * Kept as d2.a_2 in every variant; the other slots are untyped because their types change per
     * variant.
     */
    public final d2.a_2 callback;

    public final Object second;

    public final Object holder;

    public final int flags;

    /**
     * The caller must pass objects matching invoke's casts for the chosen variant, or invoke
     * throws ClassCastException. For example, variant 0 needs first and second to be Function1 and
     * holder a MeetingViewModel. Variant 3 needs d2.a_2 in first and second and a
     * SettingsViewModel in holder.
     */
    public ComposeCallWrapper(d2.a_2 callback, P1.e_2 first, P1.e_2 second, androidx.lifecycle.g0_2 holder, int flags, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.holder = holder;
        this.flags = flags;
    }

    /**
     * Fixes variant at 2. The view model is stored in second and content in holder, the same
     * arrangement case 2 reads back; swapping them would break the casts.
     */
    public ComposeCallWrapper(String str, d2.a_2 callback, SettingsViewModel settingsViewModel, ComposableLambda content, int flags) {
        this.variant = 2;
        this.first = str;
        this.callback = callback;
        this.second = settingsViewModel;
        this.holder = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // Only 0 to 3 are matched by value; every other variant, including negative ones, falls
        // through to default and renders the star map screen.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) changed).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function1 onSelect = (Function1) this.second;
                MeetingViewModel meetingViewModel = (MeetingViewModel) this.holder;
                MeetingScreenKt.MeetingScreen(this.callback, (Function1) this.first, onSelect, meetingViewModel, composer, updateChangedFlags);
                return P1.B_2.a;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) changed).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                d2.a_2 action = (d2.a_2) this.second;
                RecycleBinStateHolder stateHolder = (RecycleBinStateHolder) this.holder;
                // Variant 1 passes callback and the first slot as two separate d2.a_2 arguments,
                // followed by second and the state holder.
                RuntimeComposer.recycleBinScreen(this.callback, (d2.a_2) this.first, action, stateHolder, composer2, updateChangedFlags2);
                return P1.B_2.a;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) changed).getClass();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambda content = (ComposableLambda) this.holder;
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.second;
                // This is the only branch whose first argument is the String slot; callback moves
                // to second position and content, a composable lambda, comes after the view model.
                SettingsScreenKt.settingsSubPage((String) this.first, this.callback, settingsViewModel, content, composer3, updateChangedFlags3);
                return P1.B_2.a;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) changed).getClass();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                d2.a_2 action2 = (d2.a_2) this.second;
                SettingsViewModel settingsViewModel2 = (SettingsViewModel) this.holder;
                SettingsScreenKt.settingsAccountScreen(this.callback, (d2.a_2) this.first, action2, settingsViewModel2, composer4, updateChangedFlags4);
                return P1.B_2.a;
            default:
                Composer composer5 = (Composer) obj;
                ((Integer) changed).getClass();
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function1 onSelect2 = (Function1) this.second;
                MindMapViewModel mindMapViewModel = (MindMapViewModel) this.holder;
                // Default case: same slot layout as variant 0 (two Function1 values then a view
                // model), but the view model is a MindMapViewModel.
                StarMapScreenKt.starMapScreen(this.callback, (Function1) this.first, onSelect2, mindMapViewModel, composer5, updateChangedFlags5);
                return P1.B_2.a;
        }
    }
}
