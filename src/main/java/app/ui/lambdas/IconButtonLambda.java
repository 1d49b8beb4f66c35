/*
 * Renders one of several top-bar pieces chosen by screenIndex, all sharing the onClick callback
 * given at construction. Most indices wrap onClick in a Material IconButton whose content is a
 * fixed lambda taken from the matching screen's lambda holder. Index 2 instead hands onClick to a
 * meeting entry card. Indices 4, 6 and 10 draw a GlassTopBar and give it a remembered
 * IconButtonLambda built with index 3, 5 or 9, so one instance feeds a nested one that fires the
 * same callback. Every branch runs the skip check first and brackets its drawing with guarded
 * trace start and end calls.
 */
package app.ui.lambdas;

import app.core.util.UnitValue;
import app.notes.ui.NoteListComposables;
import app.starmap.StarMapLambdas;
import app.ui.compose.WeeklyReportScreenLambdas;
import app.ui.edit.EditScreenLambdas;
import app.ui.login.LoginLambdas;
import app.ui.progress.GlassComponents;
import app.ui.recycle.RecycleBinScreenLambdas;
import app.ui.settings2.ApiConfigLambdas;
import app.ui.settings2.SettingsComposables;
import functions.ComposableFunction2;
import functions.NodeFactory;
import privacy.ButtonLambdas;
import ui.todo.TodoStrings;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class IconButtonLambda implements ComposableFunction2 {
    /**
     * Set at construction and read only by the switch in invoke. Values 0 through 12 pick a named
     * case, and any other value, negative ones included, falls to the default branch.
     */
    public final int screenIndex;
    /**
     * Passed unchanged to whatever gets drawn: the IconButton, the meeting card or a nested
     * IconButtonLambda. Both levels of a nested pair therefore fire the same callback.
     */
    public final NodeFactory onClick;

    public IconButtonLambda(int i, NodeFactory onClick) {
        this.screenIndex = i;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The switch runs on every invocation, but screenIndex never changes after construction,
        // so a given instance always takes the same branch.
        switch (screenIndex) {
            case 0: {
                final Composer composer = (Composer) obj;
                // The second argument must be a Number, or the cast throws; only its low two bits
                // decide skipping, so 6 behaves like 2 and 7 like 3.
                int intValue = ((Number) obj2).intValue();
                // Skip recomposition when nothing changed
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                // The key 884273802 is the same key that ScreenContentLambda2 uses when it
                // remembers an IconButtonLambda with index 0.
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(884273802, intValue, -1, "com.example.ainote.ui.ask.AskScreen.<anonymous>.<anonymous>.<anonymous> (AskScreen.kt:123)");
                // onClick goes in the first slot and AskComposables.lambda2 is the button's
                // content, so tapping the icon runs the callback this instance holds.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, AskComposables.lambda2, composer, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 1 draws the same kind of button as index 0, with EditScreenLambdas.lambda5 as
            // its content.
            case 1: {
                final Composer composer2 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1537730034, intValue, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous>.<anonymous>.<anonymous> (NoteEditScreen.kt:569)");
                IconButtonKt.IconButton(this.onClick, null, false, null, null, EditScreenLambdas.lambda5, composer2, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            case 2: {
                final Composer composer3 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1190133851, intValue, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:566)");
                }
                // Only this branch draws no IconButton. The callback goes straight to
                // MeetingEntryCard, which receives just the callback, the composer and a zero flag
                // word.
                NoteListComposables.MeetingEntryCard(this.onClick, composer3, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return UnitValue.INSTANCE;
            }
            // Index 3 is the button that index 4 nests. Its trace key, 1118267461, is the key that
            // index 4 uses to remember it.
            case 3: {
                final Composer composer4 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1118267461, intValue, -1, "com.example.ainote.ui.login.LoginScreen.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:72)");
                // The button content is LoginLambdas.lambda2, the companion of the lambda1 that
                // index 4 passes to GlassTopBar.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, LoginLambdas.lambda2, composer4, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 4 does not draw a button itself but builds the whole bar around the index 3
            // button.
            case 4: {
                final Composer composer5 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-390919918, intValue, -1, "com.example.ainote.ui.login.LoginScreen.<anonymous>.<anonymous> (LoginScreen.kt:69)");
                // LoginLambdas.lambda1 goes first, and a lambda remembered under key 1118267461
                // goes third. That lambda wraps a new IconButtonLambda(3) holding the same
                // onClick. Because it is remembered under a fixed key, recompositions reuse the
                // stored lambda and refresh its block rather than keeping each new wrapper.
                GlassComponents.GlassTopBar(LoginLambdas.lambda1, null, ComposableLambdaKt.rememberComposableLambda(1118267461, true, new IconButtonLambda(3, this.onClick), composer5, 54), null, 0L, composer5, 390, 26);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 5 is the button nested by index 6; its trace key 268950739 matches the key
            // index 6 remembers it under.
            case 5: {
                final Composer composer6 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(268950739, intValue, -1, "com.example.ainote.ui.privacy.PrivacyPolicyFullScreen.<anonymous>.<anonymous>.<anonymous> (PrivacyPolicyScreens.kt:69)");
                // The content comes from ButtonLambdas.lambda2, in the privacy package.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, ButtonLambdas.lambda2, composer6, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 6 follows the same pattern as index 4 but pairs ButtonLambdas.lambda1 with a
            // nested index 5 button.
            case 6: {
                final Composer composer7 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-79667040, intValue, -1, "com.example.ainote.ui.privacy.PrivacyPolicyFullScreen.<anonymous>.<anonymous> (PrivacyPolicyScreens.kt:66)");
                // The nested IconButtonLambda(5) shares onClick with this instance, so the bar's
                // button and this wrapper act on one callback.
                GlassComponents.GlassTopBar(ButtonLambdas.lambda1, null, ComposableLambdaKt.rememberComposableLambda(268950739, true, new IconButtonLambda(5, this.onClick), composer7, 54), null, 0L, composer7, 390, 26);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 7 is the button that ScreenContentLambda2's default branch remembers under key
            // 1840705660, the same number used as this trace key.
            case 7: {
                final Composer composer8 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1840705660, intValue, -1, "com.example.ainote.ui.recycle.RecycleBinScreen.<anonymous>.<anonymous>.<anonymous> (RecycleBinScreen.kt:62)");
                // RecycleBinScreenLambdas.lambda2 is the content; nothing in this class nests
                // index 7.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, RecycleBinScreenLambdas.lambda2, composer8, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 8 draws a standalone button whose content is
            // WeeklyReportScreenLambdas.lambda2; no branch here builds it.
            case 8: {
                final Composer composer9 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-213498226, intValue, -1, "com.example.ainote.ui.report.WeeklyReportScreen.<anonymous>.<anonymous>.<anonymous> (WeeklyReportScreen.kt:63)");
                IconButtonKt.IconButton(this.onClick, null, false, null, null, WeeklyReportScreenLambdas.lambda2, composer9, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 9 is the button nested by index 10, whose remembered key -1663168785 equals
            // this trace key.
            case 9: {
                final Composer composer10 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1663168785, intValue, -1, "com.example.ainote.ui.settings.ApiConfigScreen.<anonymous>.<anonymous>.<anonymous> (ApiConfigScreen.kt:43)");
                // ApiConfigLambdas.lambda2 is the content, the companion of the lambda1 that index
                // 10 passes to the bar.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, ApiConfigLambdas.lambda2, composer10, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 10 wraps a GlassTopBar around an index 9 button, mirroring indices 4 and 6.
            case 10: {
                final Composer composer11 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(1791345916, intValue, -1, "com.example.ainote.ui.settings.ApiConfigScreen.<anonymous>.<anonymous> (ApiConfigScreen.kt:40)");
                // The remembered key -1663168785 is fixed for this call site, so each
                // recomposition finds the same stored lambda for the nested index 9 button.
                GlassComponents.GlassTopBar(ApiConfigLambdas.lambda1, null, ComposableLambdaKt.rememberComposableLambda(-1663168785, true, new IconButtonLambda(9, this.onClick), composer11, 54), null, 0L, composer11, 390, 26);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 11 draws a button whose content is SettingsComposables.lambda1. Unlike most
            // branches, it uses lambda1 rather than lambda2.
            case 11: {
                final Composer composer12 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(942246127, intValue, -1, "com.example.ainote.ui.settings.SettingsSubPage.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:384)");
                // No branch here nests index 11, so whoever builds this instance places the button
                // itself.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, SettingsComposables.lambda1, composer12, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            // Index 12 draws a button with StarMapLambdas.lambda9 as its content.
            case 12: {
                final Composer composer13 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(373185648, intValue, -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous>.<anonymous> (StarMapScreen.kt:539)");
                IconButtonKt.IconButton(this.onClick, null, false, null, null, StarMapLambdas.lambda9, composer13, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
            default: {
                final Composer composer14 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer14.getSkipping()) {
                    composer14.skipToGroupEnd();
                    return UnitValue.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-719360500, intValue, -1, "com.example.ainote.ui.todo.TodoCenterScreen.<anonymous>.<anonymous>.<anonymous> (TodoCenterScreen.kt:92)");
                // Like the numbered button branches, it forwards onClick as the button's click
                // action.
                IconButtonKt.IconButton(this.onClick, null, false, null, null, TodoStrings.lambda2, composer14, 196608, 30);
                if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
                return UnitValue.INSTANCE;
            }
        }
    }
}
