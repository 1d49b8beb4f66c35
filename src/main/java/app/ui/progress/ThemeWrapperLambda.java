/*
 * Composable lambda bodies that wrap a stored content lambda. Modes 0, 1 and 2 run the content
 * directly, unless Compose allows them to skip. The default mode sets the local content color to
 * the theme's onBackground color and runs the content inside a nested instance in mode 2. All
 * modes read the change bits from the flags argument. Each traces its work only while a trace is
 * in progress.
 */
package app.ui.progress;

import androidx.compose.material3.ContentColorKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

public final class ThemeWrapperLambda implements d2.d_2 {
    /**
     * 0 and 1 differ only in their trace key and label; 2 is the inner step of the default mode,
     * and any other value selects the default.
     */
    public final int mode;
    public final d2.d_2 content;

    public ThemeWrapperLambda(ComposableLambda content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (mode) {
            case 0: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                int intValue = ((Number) flags).intValue();
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((intValue & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1840667257, intValue, -1, "com.example.ainote.ui.components.GradientFab.<anonymous> (GradientFab.kt:71)");
                    }
                    // Passes a fixed change value of 6 to the content rather than forwarding
                    // intValue.
                    this.content.invoke(composer2, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return P1.B_2.a;
            }

            case 1: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                int intValue2 = ((Number) flags).intValue();
                // Same test as mode 0: flags 2 or 6 give 2 under the mask and allow skipping,
                // while flags 3 gives 3 and always runs the content.
                if ((intValue2 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1034037361, intValue2, -1, "com.example.ainote.ui.components.GradientFab.<anonymous> (GradientFab.kt:80)");
                    }
                    this.content.invoke(composer3, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return P1.B_2.a;
            }

            case 2: {
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composer;
                int intValue3 = ((Number) flags).intValue();
                if ((intValue3 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2004057429, intValue3, -1, "com.example.ainote.ui.theme.AINoteTheme.<anonymous>.<anonymous> (Theme.kt:82)");
                    }
                    // Unlike modes 0 and 1, the content gets a change value of 0 here.
                    this.content.invoke(composer4, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return P1.B_2.a;
            }

            default: {
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composer;
                int intValue4 = ((Number) flags).intValue();
                // Returns early on a skip, so neither the color provider nor the nested lambda is
                // built.
                if ((intValue4 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    return P1.B_2.a;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1499107861, intValue4, -1, "com.example.ainote.ui.theme.AINoteTheme.<anonymous> (Theme.kt:79)");
                }
                // The nested ThemeWrapperLambda in mode 2 runs the content inside the provided
                // color. rememberComposableLambda lets Compose keep it under key -2004057429, the
                // same key mode 2 traces with. The cast requires content to be a ComposableLambda.
                CompositionLocalKt.CompositionLocalProvider(ContentColorKt.getLocalContentColor().provides(Color.box_impl(MaterialTheme.INSTANCE.getColorScheme(composer5, MaterialTheme.$stable).getOnBackground_0d7_KjU())), ComposableLambdaKt.rememberComposableLambda(-2004057429, true, new ThemeWrapperLambda((ComposableLambda) this.content, 2), composer5, 54), composer5, ProvidedValue.$stable | 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return P1.B_2.a;
            }
        }
    }
}
