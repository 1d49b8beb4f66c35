/*
 * Shows the title "星图" ("star map") in white, using the headlineMedium style of the theme. The
 * single INSTANCE is wrapped as lambda8 in StarMapLambdas.
 */
package app.starmap;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

public final class StarMapLabelComposable implements ComposableFunction2 {
	public static final StarMapLabelComposable INSTANCE = new StarMapLabelComposable();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int intValue = ((Number) obj2).intValue();
		// When the low two bits of the changed mask are 2 (no input reported as changed) and the
		// composer may skip, the text is not emitted again and the group is skipped.
		if ((intValue & 3) != 2 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(621153842, intValue, -1, "com.example.ainote.ui.starmap.ComposableSingletons$StarMapScreenKt.lambda-8.<anonymous> (StarMapScreen.kt:532)");
			}
			// Typography is read from the current MaterialTheme on each composition, so a theme
			// change alters the headline style.
			TextStyle typographyHeadlineMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getHeadlineMedium();
			TextKt.Text__4IGK_g("星图", null, Color.Companion.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typographyHeadlineMedium, composer, 390, 0, 65530);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}
}
