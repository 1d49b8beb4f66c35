/*
 * Holds a navigation controller and an id, and on each invoke makes exactly one navigate call,
 * picked by the id, then returns Unit. A null controller makes invoke throw NullPointerException.
 */
package app.compose.screens;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;

/**
 * Class id 0 opens "settings/account" and every other id opens "login".
 */
public final class LoginNavigationLambda implements Function0 {
    public final int $r8$classId;
    public final NavHostController $navigator;

    public LoginNavigationLambda(NavHostController navHostController, int i) {
        this.$r8$classId = i;
        this.$navigator = navHostController;
    }

    @Override
    public final Object invoke() {
        // Negative ids and any id above 0 take the default branch.
        switch (this.$r8$classId) {
            case 0:
                this.$navigator.navigate("settings/account");
                return Unit.INSTANCE;
            default:
                this.$navigator.navigate("login");
                return Unit.INSTANCE;
        }
    }
}
