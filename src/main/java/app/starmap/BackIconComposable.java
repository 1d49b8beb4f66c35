/*
 * Draws the white auto-mirrored back-arrow icon with the content description "返回" ("back") as a
 * composable body that keeps no state of its own. Its one shared INSTANCE is wrapped as lambda9 in
 * StarMapLambdas.
 */
package app.starmap;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

public final class BackIconComposable implements ComposableFunction2 {
	public static final BackIconComposable INSTANCE = new BackIconComposable();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int intValue = ((Number) obj2).intValue();
		// The low two bits of the changed mask equal 2 when the caller reports that no input
		// changed. Only in that case, and only if the composer allows skipping, is the icon
		// skipped with skipToGroupEnd.
		if ((intValue & 3) != 2 || !composer.getSkipping()) {
			// Trace events start and end only while a trace is in progress. The two checks must
			// stay paired so that every started event is closed.
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1817328883, intValue, -1, "com.example.ainote.ui.starmap.ComposableSingletons$StarMapScreenKt.lambda-9.<anonymous> (StarMapScreen.kt:540)");
			}
			IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "返回", null, Color.Companion.getWhite_0d7_KjU(), composer, 3120, 4);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}
}
