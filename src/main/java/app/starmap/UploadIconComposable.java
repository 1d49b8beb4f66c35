/*
 * Draws the upload-file icon with the content description "导入文件" ("import file") and a fixed
 * packed tint color. lambda11 in StarMapLambdas wraps its single INSTANCE.
 */
package app.starmap;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.UploadFileKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

import app.core.util.UnitValue;
import functions.ComposableFunction2;

public final class UploadIconComposable implements ComposableFunction2 {
	public static final UploadIconComposable INSTANCE = new UploadIconComposable();

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int intValue = ((Number) obj2).intValue();
		// The icon is skipped only when the low two bits of the changed mask are 2 and the
		// composer allows skipping.
		if ((intValue & 3) != 2 || !composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				// The trace key equals the lambda11 key, and the event is ended below only while
				// tracing is active.
				ComposerKt.traceEventStart(1294348796, intValue, -1, "com.example.ainote.ui.starmap.ComposableSingletons$StarMapScreenKt.lambda-11.<anonymous> (StarMapScreen.kt:587)");
			}
			IconKt.Icon_ww6aTOc(UploadFileKt.getUploadFile(Icons.INSTANCE.getDefault()), "导入文件", null, ColorKt.Color(3019898879L), composer, 3120, 4);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		} else {
			composer.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}
}
