/*
 * Maps an id fixed at construction to a single navigation action on a NavHostController and
 * returns Unit each time. Most ids go to a fixed route or call navigateUp. Id 0 opens "list" with
 * a NavLambda builder, id 8 builds its route through LongStrings.format and id 10 through
 * ComposeNodeHelper.buildRouteWithQuery. Every id outside 0 to 28, negative ones included, falls
 * to the default branch and navigates up.
 */
package app.compose.screens;

import kotlin.Unit;

import app.ui.progress.ComposeNodeHelper;

import android.net.Uri;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavHostController;

public final class NavigationActions implements Function0 {
    public final int $r8$classId;
    public final NavHostController $navigator;

    public NavigationActions(NavHostController navHostController, int i) {
        this.$r8$classId = i;
        this.$navigator = navHostController;
    }

    @Override
    public final Object invoke() {
        // Many ids share an action. Ids 1, 2, 4, 7, 16, 18 to 25, 28 and the default navigate up.
        // Ids 3, 5, 14 and 27 go to "login", ids 9 and 17 to "recycle_bin", and id 26 to
        // "settings/account". Changing one case's target therefore leaves the other ids with the
        // same target unchanged.
        switch (this.$r8$classId) {
            case 0:
                // Only id 0 passes a builder, NavLambda with id 12.
                NavLambda navLambda = new NavLambda(12);
                // The cast to Function1 selects the navigate overload that accepts a builder
                // lambda.
                this.$navigator.navigate("list", (kotlin.jvm.functions.Function1) navLambda);
                return Unit.INSTANCE;
            case 1:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 2:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 3:
                // The route changes here differ only in the route string.
                this.$navigator.navigate("login");
                return Unit.INSTANCE;
            case 4:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 5:
                this.$navigator.navigate("login");
                return Unit.INSTANCE;
            case 6:
                this.$navigator.navigate("api_config");
                return Unit.INSTANCE;
            case 7:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 8:
                // The card tree with the nav arguments' defaults.
                String routeId = LongStrings.format(0L, 0L, "full");
                this.$navigator.navigate(routeId);
                return Unit.INSTANCE;
            case 9:
                this.$navigator.navigate("recycle_bin");
                return Unit.INSTANCE;
            case 10:
                // The query value goes through Uri.encode, so reserved characters would be
                // percent-escaped, before buildRouteWithQuery joins it to the "ask?initialQuery="
                // prefix.
                String routeWithQuery = ComposeNodeHelper.buildRouteWithQuery("ask?initialQuery=", Uri.encode(""));
                this.$navigator.navigate(routeWithQuery);
                return Unit.INSTANCE;
            case 11:
                this.$navigator.navigate("meeting");
                return Unit.INSTANCE;
            case 12:
                this.$navigator.navigate("todo");
                return Unit.INSTANCE;
            case 13:
                this.$navigator.navigate("report");
                return Unit.INSTANCE;
            case 14:
                this.$navigator.navigate("login");
                return Unit.INSTANCE;
            case 15:
                this.$navigator.navigate("starmap");
                return Unit.INSTANCE;
            case 16:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 17:
                this.$navigator.navigate("recycle_bin");
                return Unit.INSTANCE;
            case 18:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 19:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 20:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 21:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 22:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 23:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 24:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 25:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            case 26:
                this.$navigator.navigate("settings/account");
                return Unit.INSTANCE;
            case 27:
                this.$navigator.navigate("login");
                return Unit.INSTANCE;
            case 28:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
            // Covers id 29 and above as well as negative ids, so an unknown id still navigates up
            // rather than failing.
            default:
                this.$navigator.navigateUp();
                return Unit.INSTANCE;
        }
    }
}
