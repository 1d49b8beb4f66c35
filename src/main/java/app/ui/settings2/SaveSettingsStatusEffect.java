package app.ui.settings2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.core.async.AsyncScope;
import app.core.continuation.CoroutineContinuation;
import app.core.functions.Callback2;
import app.core.intrinsics.SuspendState;
import app.core.lang.LangHelpers;
import app.core.suspend.BaseSuspendLambda;
import app.core.util.UnitValue;

import java.util.List;

/**
 * Effect body for the saved flag. When the flag is true, it shows the saved status and clears
 * isSaving. When false, it does nothing. There is no suspension point, so it finishes in a single
 * step.
 */
public final class SaveSettingsStatusEffect extends BaseSuspendLambda implements Callback2 {
    public final State savedFlagState$delegate;
    public final MutableState statusMessageState$delegate;
    public final SettingsViewModel viewModel;

    public SaveSettingsStatusEffect(CoroutineContinuation continuation, SettingsViewModel settingsViewModel, MutableState mutableState, State state) {
        super(2, continuation);
        this.viewModel = settingsViewModel;
        this.savedFlagState$delegate = state;
        this.statusMessageState$delegate = mutableState;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation continuation) {
        // Each launch gets a fresh instance carrying the same captured states, so no continuation
        // is shared between runs.
        return new SaveSettingsStatusEffect(continuation, viewModel, statusMessageState$delegate, savedFlagState$delegate);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveSettingsStatusEffect) create((AsyncScope) scope, (CoroutineContinuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any state is touched.
        LangHelpers.throwOnFailure(result);
        List list = SettingsScreenKt.optionList;
        if (((Boolean) savedFlagState$delegate.getValue()).booleanValue()) {
            statusMessageState$delegate.setValue("设置已保存");
            viewModel.isSaving.updateState(null, Boolean.FALSE);
        }
        return UnitValue.INSTANCE;
    }
}
