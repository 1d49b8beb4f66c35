/*
 * Draws the auto-mirrored back arrow with a fixed content description, holding no state; one
 * shared instance is wrapped by ComposableSingletons as backIconLambda, under the key 720568096
 * that this body also traces with, and that lambda becomes the content of the top bar's icon
 * button.
 */
package app.ui.cardtree;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconComposable implements Function2 {

    public static final BackIconComposable instance = new BackIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i1) {
        final Composer composer = (Composer) obj;
        final int i = ((Number) i1).intValue();

        // A flag value of 2 in the low two bits while the composer is skipping means no input
        // changed, so the icon is not re-emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(720568096, i, -1,
                        "com.example.ainote.ui.tree.ComposableSingletons$CardTreeScreenKt.lambda-7.<anonymous> (CardTreeScreen.kt:234)");
            }

            // The auto-mirrored variant flips the arrow for right-to-left layouts.
            IconKt.Icon_ww6aTOc(androidx.compose.material.icons.automirrored.filled.ArrowBackKt
                    .getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "\u8fd4\u56de", null, 0L, composer, 48, 12);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
