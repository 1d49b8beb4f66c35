/*
 * Builds an application-details settings Intent whose data is a package URI made from the
 * context's own package name, and starts it from the captured Context. Variant 0 and every other
 * value run the same steps; they differ only in which caller creates them.
 */
package app.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import app.ui.meeting.PermissionState;
import kotlin.jvm.functions.Function0;

/**
 * Clears the permission state, then opens this app's page in system settings. Both variants reset
 * PermissionState.
 */
public final class OpenSettingsAction implements Function0<Unit> {
    public final int variant;
    public final Context context;
    public final MutableState mutableState;

    public OpenSettingsAction(Context context, MutableState mutableState, int i) {
        this.variant = i;
        this.context = context;
        this.mutableState = mutableState;
    }

    @Override
    public final Unit invoke() {
        Unit unitValue = Unit.INSTANCE;
        MutableState mutableState = this.mutableState;
        Context context = this.context;
        // The state is written before startActivity, so if starting the settings screen throws,
        // the PermissionState is already NONE.
        switch (this.variant) {
            case 0:
                mutableState.setValue(PermissionState.NONE);
                // Uri.fromParts with the package scheme and the package name gives a URI of the
                // form package:<name>, which selects this app's details page.
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null)));
                return unitValue;
            default:
                PermissionState none = PermissionState.NONE;
                mutableState.setValue(none);
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null)));
                return unitValue;
        }
    }
}
