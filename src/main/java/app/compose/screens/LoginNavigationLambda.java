package app.compose.screens;

import app.core.util.UnitValue;

import functions.NodeFactory;

import navigation.NavHostController;

/**
 * Class id 0 opens "settings/account" and every other id opens "login". Both use the same null
 * argument and mask 6.
 */
public final class LoginNavigationLambda implements NodeFactory {
    public final int $r8$classId;
    public final NavHostController $navigator;

    public LoginNavigationLambda(NavHostController navHostController, int i) {
        this.$r8$classId = i;
        this.$navigator = navHostController;
    }

    @Override // functions.NodeFactory
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                NavHostController.navigate$default(this.$navigator, "settings/account", null, 6);
                return UnitValue.INSTANCE;
            default:
                NavHostController.navigate$default(this.$navigator, "login", null, 6);
                return UnitValue.INSTANCE;
        }
    }
}
