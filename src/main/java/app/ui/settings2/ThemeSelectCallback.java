/*
 * Click handler that sends a theme name to the view model's setLanguage: action 0 passes "light"
 * and any other action passes "system".
 */
package app.ui.settings2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ThemeSelectCallback implements Function0 {
    /**
     * Only 0 is matched; every other value, negative ones included, selects "system".
     */
    public final int action;
    public final SettingsViewModel viewModel;

    public ThemeSelectCallback(SettingsViewModel settingsViewModel, int action) {
        this.action = action;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                viewModel.setLanguage("light");
                return Unit.INSTANCE;
            default:
                viewModel.setLanguage("system");
                return Unit.INSTANCE;
        }
    }
}
