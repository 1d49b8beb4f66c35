/*
 * Composable content lambda that draws an 18 dp auto-awesome icon, tinted with the theme's primary
 * colour when clusterActive is true and with onSurfaceVariant otherwise. The tint is read from
 * MaterialTheme's current colour scheme on each composition, so a theme change recolours the icon.
 */
package app.starmap;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AutoAwesomeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import app.core.util.UnitValue;
import functions.Lambda2;

public final class ClusterIconContent implements Lambda2 {
    public final boolean clusterActive;

    public ClusterIconContent(boolean clusterActive) {
        this.clusterActive = clusterActive;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;
        int changed = ((Number) changedArg).intValue();
        // Skips the whole body when the low two bits of the changed flags equal 2 and the composer
        // allows skipping, leaving the previous icon in place.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end sit behind the same check so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1055855793, changed, -1, "com.example.ainote.ui.starmap.ConstellationLegend.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StarMapScreen.kt:925)");
            }
            ImageVector autoAwesome = AutoAwesomeKt.getAutoAwesome(Icons.INSTANCE.getDefault());
            long tint;
            // Each branch has its own replace group with a distinct key, so flipping clusterActive
            // swaps one group for the other rather than reusing the other branch's slots.
            if (this.clusterActive) {
                composer.startReplaceGroup(-510755673);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-510753520);
                tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
            }
            IconKt.Icon_ww6aTOc(autoAwesome, "\u667a\u80fd\u805a\u7c7b",
                    SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(18)), tint, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
