package app.ui.settings2;

import app.core.functions.Callback0;
import app.core.util.UnitValue;

/**
 * Action 0 selects the light theme. Any other value selects system. The dark theme comes from
 * SettingsActionCallback's default branch.
 */
public final class ThemeSelectCallback implements Callback0 {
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
                return UnitValue.INSTANCE;
            default:
                viewModel.setLanguage("system");
                return UnitValue.INSTANCE;
        }
    }
}
