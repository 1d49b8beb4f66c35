/*
 * Packs the arguments of one of three composable calls with a saved changed-flags value, so that
 * invoking it with a Composer replays that call. The kind field picks the call: 0 draws a message
 * bubble, 1 a meeting card and any other value a model group header. Each branch casts the stored
 * objects to the types its callee takes, ORs bit 0 into the saved flags, passes them through
 * updateChangedFlags, makes the call and returns the unit value.
 */
package app.ui.lambdas;

import app.core.functions.ComposableFunction2;
import app.core.functions.NodeFactory;
import app.core.util.ComposableHandle;
import app.core.util.UnitValue;
import app.data.model.AiSettings;
import app.ui.settings2.SettingsScreenKt;
import app.ui.settings2.SettingsViewModel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;

public final class ComposableBooleanLambda implements ComposableFunction2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final int changedFlags;

    /**
     * Fixes kind at 1, so an instance built here always replays meetingCard with this settings
     * object, view model and flag.
     */
    public ComposableBooleanLambda(AiSettings first, SettingsViewModel second, boolean flag, int changedFlags) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind comes from the caller, and first and second must match the casts of the branch it
     * selects (an AuroraBlob and a Function1 for 0, a String and a NodeFactory for the default),
     * or invoke throws ClassCastException.
     */
    public ComposableBooleanLambda(Object first, boolean flag, ComposableHandle second, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The incoming changed value is only unboxed and then dropped; the callee's flags always
        // derive from the saved changedFlags.
        switch (this.kind) {
            case 0:
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AskScreenKt.MessageBubble((AuroraBlob) this.first, this.flag, (Function1) this.second, composer, updatedFlags);
                return UnitValue.INSTANCE;
            case 1:
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsScreenKt.meetingCard((AiSettings) this.first, (SettingsViewModel) this.second, this.flag, composer, updatedFlags2);
                return UnitValue.INSTANCE;
            default:
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsScreenKt.modelGroupHeader((String) this.first, this.flag, (NodeFactory) this.second, composer, updatedFlags3);
                return UnitValue.INSTANCE;
        }
    }
}
