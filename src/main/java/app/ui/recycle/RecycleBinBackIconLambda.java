/*
 * Stateless composable content drawing the auto-mirrored back-arrow icon with the "返回"
 * description. The single INSTANCE backs RecycleBinScreenLambdas.lambda2, and 1542758143 here is
 * that wrapper's key.
 */
package app.ui.recycle;

import P1.B_2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class RecycleBinBackIconLambda implements d2.d_2 {
    public static final RecycleBinBackIconLambda INSTANCE;

    public RecycleBinBackIconLambda() {
    }

    @Override
    public final Object invoke(Object composerObj, Object intObj) {
        Composer $composer = (Composer) composerObj;
        int it = ((Number) intObj).intValue();
        // Drawing is skipped only when it & 3 equals 2 and the composer is skipping; for example
        // it=2 while skipping jumps to the group end, but it=0 always draws.
        if ((it & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1542758143, it, -1, "com.example.ainote.ui.recycle.ComposableSingletons$RecycleBinScreenKt.lambda-2.<anonymous> (RecycleBinScreen.kt:63)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "返回", null, 0, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return B_2.a;
    }

    static {
        // Created once at class load; since it has no fields, the one instance can be shared by
        // every caller.
        RecycleBinBackIconLambda recycleBinBackIconLambda = new RecycleBinBackIconLambda();
        INSTANCE = recycleBinBackIconLambda;
    }
}
