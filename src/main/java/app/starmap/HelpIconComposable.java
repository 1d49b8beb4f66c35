/*
 * Draws the outlined help icon with the content description "新手引导" ("beginner's guide"), tinted
 * with a fixed packed color value. Its single INSTANCE backs lambda10 in StarMapLambdas.
 */
package app.starmap;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.HelpOutlineKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

public final class HelpIconComposable implements ComposableFunction2 {
	public static final HelpIconComposable INSTANCE = new HelpIconComposable();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int intValue = ((Number) obj2).intValue();
		// The icon is skipped only when the low two bits of the changed mask are 2 and the
		// composer is skipping. In every other case the icon is emitted.
		if ((intValue & 3) != 2 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				// This trace key matches the key under which StarMapLambdas registers this body.
				ComposerKt.traceEventStart(-1642768444, intValue, -1, "com.example.ainote.ui.starmap.ComposableSingletons$StarMapScreenKt.lambda-10.<anonymous> (StarMapScreen.kt:550)");
			}
			IconKt.Icon_ww6aTOc(HelpOutlineKt.getHelpOutline(Icons.INSTANCE.getDefault()), "新手引导", null, ColorKt.Color(3019898879L), composer, 3120, 4);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}
}
