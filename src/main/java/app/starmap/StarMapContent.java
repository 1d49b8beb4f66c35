/*
 * Composable content for the star map top bar: it renders GlassTopBar with
 * StarMapComposables.topBarContent, an IconButtonLambda wrapping navigationAction, and a
 * SettingsContentLambda built from the context, UI state, both activity launchers and the four
 * toggle states. This lambda only forwards its captured values and the top bar style.
 */
package app.starmap;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.core.util.UnitValue;
import app.ui.lambdas.IconButtonLambda;
import app.launch.ActivityLauncher;
import app.ui.progress.GlassComponents;
import app.ui.settings2.SettingsContentLambda;
import functions.Lambda0;
import functions.Lambda2;

public final class StarMapContent implements Lambda2 {
    public final Lambda0 navigationAction;
    public final Context context;
    public final State uiState;
    public final ActivityLauncher primaryLauncher;
    public final ActivityLauncher secondaryLauncher;
    public final MutableState firstToggle;
    public final MutableState secondToggle;
    public final MutableState thirdToggle;
    public final MutableState fourthToggle;

    public StarMapContent(Lambda0 navigationAction, Context context, State uiState, ActivityLauncher primaryLauncher, ActivityLauncher secondaryLauncher, MutableState firstToggle, MutableState secondToggle, MutableState thirdToggle, MutableState fourthToggle) {
        this.navigationAction = navigationAction;
        this.context = context;
        this.uiState = uiState;
        this.primaryLauncher = primaryLauncher;
        this.secondaryLauncher = secondaryLauncher;
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.thirdToggle = thirdToggle;
        this.fourthToggle = fourthToggle;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        Composer composer = (Composer) obj;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the changed flags' low two bits are 2 and the composer
        // permits skipping, keeping the previously emitted bar.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-605626045, changed, -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous> (StarMapScreen.kt:530)");
            }
            // rememberComposableLambda with a fixed key keeps the same lambda instance across
            // recompositions and refreshes its captured block, so the slots passed to GlassTopBar
            // stay stable between recompositions.
            GlassComponents.GlassTopBar(StarMapComposables.topBarContent, null, ComposableLambdaKt.rememberComposableLambda(373185648, true, new IconButtonLambda(12, this.navigationAction), composer, 54), ComposableLambdaKt.rememberComposableLambda(-1976019737, true, new SettingsContentLambda(this.context, this.uiState, this.primaryLauncher, this.secondaryLauncher, this.firstToggle, this.secondToggle, this.thirdToggle, this.fourthToggle), composer, 54), StarMapScreenKt.topBarStyle, composer, 28038, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
