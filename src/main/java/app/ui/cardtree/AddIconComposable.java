/*
 * Draws the filled "add" icon with a fixed content description, with no state of its own;
 * ComposableSingletons wraps the single shared instance under key -1454268624, the same key this
 * body traces with.
 */
package app.ui.cardtree;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AddIconComposable implements Function2 {

    public static final AddIconComposable instance = new AddIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i1) {
        final Composer composer = (Composer) obj;
        final int i = ((Number) i1).intValue();

        // The low two bits of i are the composer's change flags; when they equal 2 and the
        // composer reports skipping, nothing here can differ from the last pass, so the whole
        // group is skipped.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1454268624, i, -1,
                        "com.example.ainote.ui.tree.ComposableSingletons$CardTreeScreenKt.lambda-8.<anonymous> (CardTreeScreen.kt:223)");
            }

            // Runs between a guarded traceEventStart and traceEventEnd, which must stay paired
            // under the same tracing check.
            IconKt.Icon_ww6aTOc(AddKt.getAdd(Icons.INSTANCE.getDefault()),
                    "\u9009\u62e9\u7b14\u8bb0\u751f\u6210\u8ba4\u77e5\u6811", null, 0L, composer, 48, 12);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
