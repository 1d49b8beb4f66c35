/*
 * Shows "探索你的星空" ("explore your starry sky") as white headlineMedium text. Its single INSTANCE is
 * wrapped as lambda12 in StarMapLambdas.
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

public final class TitleTextComposable implements ComposableFunction2 {
	public static final TitleTextComposable INSTANCE = new TitleTextComposable();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int intValue = ((Number) obj2).intValue();
		// The text is skipped only when the low two bits of the changed mask are 2 and the
		// composer is skipping. In every other case it is emitted.
		if ((intValue & 3) != 2 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-2115912223, intValue, -1, "com.example.ainote.ui.starmap.ComposableSingletons$StarMapScreenKt.lambda-12.<anonymous> (StarMapScreen.kt:842)");
			}
			// The style comes from the current MaterialTheme, so this title follows theme changes
			// like the other headline text.
			TextStyle typographyHeadlineMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getHeadlineMedium();
			TextKt.Text__4IGK_g("探索你的星空", null, Color.Companion.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typographyHeadlineMedium, composer, 390, 0, 65530);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}
}
