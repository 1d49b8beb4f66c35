package app.compose.screens;

import app.core.util.UnitValue;

import app.ui.progress.ComposeNodeHelper;

import android.net.Uri;

import functions.NodeFactory;

import navigation.NavHostController;

/**
 * Maps each class id to one fixed navigation step. Ids 1, 2, 4, 7, 16, 18 to 25 and 28 go up.
 * Several ids share a route, such as 3, 5, 14 and 27 for "login", and 9 and 17 for "recycle_bin".
 */
public final class NavigationActions implements NodeFactory {
    public final int $r8$classId;
    public final NavHostController $navigator;

    public NavigationActions(NavHostController navHostController, int i) {
        this.$r8$classId = i;
        this.$navigator = navHostController;
    }

    @Override // functions.NodeFactory
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Only id 0 passes a builder, NavLambda with id 12, and it uses navigation()
                // rather than navigate$default.
                NavLambda navLambda = new NavLambda(12);
                this.$navigator.navigation("list", navLambda);
                return UnitValue.INSTANCE;
            case 1:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 2:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 3:
                // Every route change here passes null with mask 6, so these calls differ only in
                // the route string.
                NavHostController.navigate$default(this.$navigator, "login", null, 6);
                return UnitValue.INSTANCE;
            case 4:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 5:
                NavHostController.navigate$default(this.$navigator, "login", null, 6);
                return UnitValue.INSTANCE;
            case 6:
                NavHostController.navigate$default(this.$navigator, "api_config", null, 6);
                return UnitValue.INSTANCE;
            case 7:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 8:
                // Mask 7 marks the first three parameters as defaulted, so the zeros and null
                // passed here are ignored and the route comes from format's defaults.
                String routeId = LongStrings.format$default(0L, 0L, null, 7);
                NavHostController.navigate$default(this.$navigator, routeId, null, 6);
                return UnitValue.INSTANCE;
            case 9:
                NavHostController.navigate$default(this.$navigator, "recycle_bin", null, 6);
                return UnitValue.INSTANCE;
            case 10:
                // The query value is URI-encoded before it is appended, so reserved characters
                // cannot split the route.
                String routeWithQuery = ComposeNodeHelper.buildRouteWithQuery("ask?initialQuery=", Uri.encode(""));
                NavHostController.navigate$default(this.$navigator, routeWithQuery, null, 6);
                return UnitValue.INSTANCE;
            case 11:
                NavHostController.navigate$default(this.$navigator, "meeting", null, 6);
                return UnitValue.INSTANCE;
            case 12:
                NavHostController.navigate$default(this.$navigator, "todo", null, 6);
                return UnitValue.INSTANCE;
            case 13:
                NavHostController.navigate$default(this.$navigator, "report", null, 6);
                return UnitValue.INSTANCE;
            case 14:
                NavHostController.navigate$default(this.$navigator, "login", null, 6);
                return UnitValue.INSTANCE;
            case 15:
                NavHostController.navigate$default(this.$navigator, "starmap", null, 6);
                return UnitValue.INSTANCE;
            case 16:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 17:
                NavHostController.navigate$default(this.$navigator, "recycle_bin", null, 6);
                return UnitValue.INSTANCE;
            case 18:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 19:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 20:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 21:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 22:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 23:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 24:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 25:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            case 26:
                NavHostController.navigate$default(this.$navigator, "settings/account", null, 6);
                return UnitValue.INSTANCE;
            case 27:
                NavHostController.navigate$default(this.$navigator, "login", null, 6);
                return UnitValue.INSTANCE;
            case 28:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
            // Any id without its own case, including 29 and above or a negative id, goes up.
            default:
                this.$navigator.navigateUp();
                return UnitValue.INSTANCE;
        }
    }
}
