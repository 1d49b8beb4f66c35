/*
 * Restart lambda for ApiConfigForm: it holds every argument of one ApiConfigForm call, including
 * three field-change handlers, two action callbacks, the modifier, the title and the changed and
 * default flag words, and replays that call with whatever composer it is given. The form is
 * therefore redrawn with exactly the values captured when this object was built; newer values
 * arrive only through a new instance.
 */
package app.ui.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.core.functions.Callback0;
import app.core.functions.Callback2;
import app.core.util.UnitValue;
import app.data.model.AiSettings;

import kotlin.jvm.functions.Function1;

public final class SettingsListItem implements Callback2 {
    public final AiSettings settings;
    public final OperationResult result;
    public final Function1 onFirstFieldChange;
    public final Function1 onSecondFieldChange;
    public final Function1 onThirdFieldChange;
    public final Callback0 onPrimaryAction;
    public final Callback0 onSecondaryAction;
    public final Modifier modifier;
    public final String title;
    /**
     * Both flag words are stored as given; only $changed is adjusted before the replay.
     */
    public final int $changed;
    public final int $default;

    public SettingsListItem(AiSettings settings, OperationResult result, Function1 onFirstFieldChange, Function1 onSecondFieldChange, Function1 onThirdFieldChange, Callback0 onPrimaryAction, Callback0 onSecondaryAction, Modifier modifier, String title, int $changed, int $default) {
        this.settings = settings;
        this.result = result;
        this.onFirstFieldChange = onFirstFieldChange;
        this.onSecondFieldChange = onSecondFieldChange;
        this.onThirdFieldChange = onThirdFieldChange;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
        this.modifier = modifier;
        this.title = title;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The incoming changed argument is read but not used; the stored flags drive the replay.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Re-runs the form when its recompose scope restarts
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // $default is passed through unchanged, so the replay applies the same default-parameter
        // choices as the first call.
        ApiConfigFormKt.ApiConfigForm(this.settings, this.result, this.onFirstFieldChange, this.onSecondFieldChange, this.onThirdFieldChange, this.onPrimaryAction, this.onSecondaryAction, this.modifier, this.title, composer, updateChangedFlags, this.$default);
        return UnitValue.INSTANCE;
    }
}
