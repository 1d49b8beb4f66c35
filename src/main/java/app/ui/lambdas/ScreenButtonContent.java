/*
 * Renders one small composable per instance and returns the Unit singleton, so the object can
 * serve as a two-argument composable lambda. An integer variant chosen at construction picks the
 * branch. Most branches draw a text button whose click action is built from the shared mutable
 * state and kept in the composer's remembered slot, so recompositions reuse one action object
 * instead of allocating a new one. Variant 13 passes that action to a card composable instead.
 * Variant 12 draws a dropdown trailing icon from the state's boolean value. Variant 7 draws a
 * bottom bar that reads the state and writes back to it. Every branch first checks whether it may
 * skip, and otherwise wraps its work in optional trace markers.
 */
package app.ui.lambdas;

import app.notes.ui.NoteListComposables;
import app.notes.ui.ListUiState;
import app.notes.ui.ResetStateAction;
import app.notes.ui.ScreenLambdas;
import app.notes.ui.StateSetter;
import app.ui.edit.EditScreenLambdas;
import app.ui.meeting.MeetingScreenLambdas;
import app.ui.recycle.RecycleBinScreenLambdas;
import app.ui.settings2.SetFlagAction;
import app.ui.settings2.SettingsComposables;
import app.ui.settings2.SettingsScreenKt;
import app.starmap.StarMapLambdas;
import app.core.util.UnitValue;
import ui.todo.TodoStrings;
import app.ui.cardtree.CardTreeLambdas;

import functions.ComposableFunction2;
import functions.NodeFactory;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

// Composable content shared by several screens; the variant selects which one is rendered.
public final class ScreenButtonContent implements ComposableFunction2 {
    /**
     * Chooses the branch of invoke and never changes after construction, so one instance always
     * draws the same content. Values 1 to 18 have their own cases. Variant 0 falls out of the
     * switch into the block after it. Any other value, such as 42 or -1, takes the default branch.
     */
    public final int variant;
    /**
     * State shared with the code that built this instance. Each branch passes it into its click or
     * change action, and variants 7 and 12 also read its current value. The type it holds must
     * match what that branch casts to, or the cast throws ClassCastException.
     */
    public final MutableState state;

    /**
     * Stores both arguments without checks. A null state is not caught here and would only fail
     * later, when a branch passes it on or reads its value.
     */
    public ScreenButtonContent(MutableState mutableState, int n) {
        this.variant = n;
        this.state = mutableState;
    }

    /**
     * The composer arrives as the first argument and the change flags as a boxed number in the
     * second, and both are cast unchecked. Inside every branch the call order matters: a trace
     * start must be matched by a trace end before returning, and each startReplaceGroup must be
     * closed by endReplaceGroup so the composer's group nesting stays balanced. An early return
     * placed between these pairs would break either pairing.
     */
    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // The default label comes first in the source but still only catches values without their
        // own case. Those values draw the button whose label comes from CardTreeLambdas.
        switch (this.variant) {
            default: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                // The composer may skip the body only when the low two flag bits equal 2 and it
                // reports skipping as allowed. In that case skipToGroupEnd closes the group and
                // the output from the previous pass stays in place. Example: flags 6 give 6 & 3 =
                // 2, so skipping is possible; flags 1 give 1 & 3 = 1, so the body always runs.
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tracing is optional. The start here and the end below are guarded by the
                    // same check, so they always come in pairs within one call.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(995551247, n, -1, "com.example.ainote.ui.tree.CardTreeScreen.<anonymous>.<anonymous> (CardTreeScreen.kt:165)");
                    }
                    // The replace group scopes the remembered slot read below, so the lookup
                    // returns the value stored for this call site and not one from a neighbouring
                    // group.
                    composer.startReplaceGroup(-496144856);
                    Object remembered = composer.rememberedValue();
                    // On the first composition the slot holds the composer's empty marker, so the
                    // action is created and stored. On later passes the stored action comes back
                    // and the button keeps the same click handler. The check does not look at the
                    // state field, so the stored action stays bound to the state it was first
                    // built with.
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new SetFlagAction(this.state, 27);
                        composer.updateRememberedValue(remembered);
                    }
                    // The remembered object is cast to the click type that TextButton takes.
                    // Because this slot is only ever filled by the line above, the cast holds.
                    NodeFactory onClick = (NodeFactory)remembered;
                    // Closes the group opened above before the button is emitted, so the button's
                    // own groups are not nested inside the remember scope.
                    composer.endReplaceGroup();
                    // The label composable is a static field held elsewhere, so the same label
                    // object is passed on every call and is never rebuilt here. The trailing
                    // integers go unchanged to the library call.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, CardTreeLambdas.buttonLabel, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                // Every branch returns the same Unit instance, which is the result the
                // two-argument function type expects from a composable body.
                return UnitValue.INSTANCE;
            }
            // Follows the default branch step for step, including the action type. Only the number
            // given to the action and the label differ, so this button triggers its own action on
            // the shared state.
            case 18: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(40104795, n, -1, "com.example.ainote.ui.todo.TodoCenterScreen.<anonymous> (TodoCenterScreen.kt:209)");
                    }
                    composer.startReplaceGroup(573678577);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        // The number passed with the state picks which action the click performs.
                        // It is fixed per branch and only read by the action class.
                        remembered = new SetFlagAction(this.state, 25);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, TodoStrings.emptyLabel, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Same remember-then-button sequence as variant 18, with its own group key so its
            // remembered action never collides with another branch's slot.
            case 17: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(48945360, n, -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous> (StarMapScreen.kt:503)");
                    }
                    composer.startReplaceGroup(192318579);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new SetFlagAction(this.state, 22);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    // Label content comes from StarMapLambdas.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, StarMapLambdas.dialogButtonLabel, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Variants 15 and 16 both use SetFlagAction and labels from SettingsComposables. They
            // differ only in group key, action number and which label lambda is shown.
            case 16: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-503111431, n, -1, "com.example.ainote.ui.settings.SettingsDataScreen.<anonymous> (SettingsScreen.kt:691)");
                    }
                    composer.startReplaceGroup(-2061103284);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        // A separate action number from variant 15 keeps the two buttons' clicks
                        // apart even though they share one state object.
                        remembered = new SetFlagAction(this.state, 11);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, SettingsComposables.settingsDataSecondLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // The variant 15 counterpart of the branch above, using the first settings data label.
            case 15: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1583161790, n, -1, "com.example.ainote.ui.settings.SettingsDataScreen.<anonymous> (SettingsScreen.kt:673)");
                    }
                    composer.startReplaceGroup(-2061121912);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new SetFlagAction(this.state, 10);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, SettingsComposables.settingsDataFirstLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Another SetFlagAction button, labelled by the AI settings lambda from
            // SettingsComposables.
            case 14: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1773528816, n, -1, "com.example.ainote.ui.settings.SettingsAiScreen.<anonymous> (SettingsScreen.kt:567)");
                    }
                    composer.startReplaceGroup(1375978605);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new SetFlagAction(this.state, 7);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, SettingsComposables.settingsAiLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Builds and remembers its action the same way as the button branches, but draws a
            // different composable with it.
            case 13: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-585501885, n, -1, "com.example.ainote.ui.settings.SettingsAboutScreen.<anonymous>.<anonymous> (SettingsScreen.kt:722)");
                    }
                    composer.startReplaceGroup(-366595236);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new SetFlagAction(this.state, 5);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    // The remembered action is not given to a TextButton here. aboutCard receives
                    // only the action and the composer, and it decides where the action is
                    // attached.
                    SettingsScreenKt.aboutCard(onClick, composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Uses no remembered slot and no replace group, because this branch builds no action.
            // It only reads the state.
            case 12: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-914220318, n, -1, "com.example.ainote.ui.settings.ApiConfigForm.<anonymous>.<anonymous>.<anonymous> (ApiConfigForm.kt:64)");
                    }
                    // Reading the state's value during composition registers this branch with the
                    // snapshot system, so changing the boolean recomposes the icon in its new
                    // expanded or collapsed form. The cast assumes the state holds a Boolean, and
                    // a null value would throw on unboxing.
                    ExposedDropdownMenuDefaults.INSTANCE.TrailingIcon(((Boolean)this.state.getValue()).booleanValue(), null, composer, ExposedDropdownMenuDefaults.$stable << 6, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Variants 11 and 10 switch to ResetStateAction for their click actions. Apart from
            // that, the skip, trace and remember steps match the SetFlagAction branches.
            case 11: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1268441038, n, -1, "com.example.ainote.ui.recycle.RecycleBinScreen.<anonymous>.<anonymous> (RecycleBinScreen.kt:140)");
                    }
                    composer.startReplaceGroup(2043491659);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        // The action type and number together decide what a click does to the
                        // shared state. Here the type is ResetStateAction and the number is
                        // specific to this branch.
                        remembered = new ResetStateAction(this.state, 26);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    // Label content comes from RecycleBinScreenLambdas, the item-level label in
                    // this branch and the dialog-level label in variant 10.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, RecycleBinScreenLambdas.itemDialogButtonLabel, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Mirrors variant 11 with its own group key, action number and RecycleBinScreenLambdas
            // label.
            case 10: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1875573427, n, -1, "com.example.ainote.ui.recycle.RecycleBinScreen.<anonymous> (RecycleBinScreen.kt:122)");
                    }
                    composer.startReplaceGroup(1234583885);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ResetStateAction(this.state, 25);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, RecycleBinScreenLambdas.dialogButtonLabel, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Variants 9 and 8 also use ResetStateAction, each with its own number, and take their
            // labels from MeetingScreenLambdas.
            case 9: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1194571850, n, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous> (MeetingScreen.kt:632)");
                    }
                    composer.startReplaceGroup(1821591278);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ResetStateAction(this.state, 17);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, MeetingScreenLambdas.chipLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Same steps as variant 9. The distinct group key keeps its remembered action
            // separate, even though both branches build the same action type from the same state.
            case 8: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-735658999, n, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous> (MeetingScreen.kt:610)");
                    }
                    composer.startReplaceGroup(1821561710);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ResetStateAction(this.state, 16);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, MeetingScreenLambdas.rowLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Unlike the button branches, this one reads the state's value and passes a change
            // callback, so data flows both into the bar and back out of it.
            case 7: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1568713967, n, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous> (NoteListScreen.kt:409)");
                    }
                    MutableState state = this.state;
                    // The cast requires the state to hold a ListUiState. Reading the value here
                    // also subscribes this branch to changes in it, so a new value recomposes the
                    // bar.
                    ListUiState value = (ListUiState)state.getValue();
                    composer.startReplaceGroup(906715299);
                    // changed stores the state object in a slot and reports whether it differs
                    // from the object stored on the previous pass.
                    boolean changed = composer.changed(state);
                    Object remembered = composer.rememberedValue();
                    // The callback is rebuilt whenever the state object changes, not only on the
                    // first composition. Example: first pass, the slot is empty, so a StateSetter
                    // is created. Next pass with the same state, changed is false and the slot is
                    // filled, so it is reused. Given a different MutableState, changed is true and
                    // a new StateSetter bound to that state replaces the old one.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateSetter(state, 7);
                        composer.updateRememberedValue(remembered);
                    }
                    // The remembered object is typed as a one-argument function, which is the
                    // change callback MainBottomBar accepts.
                    Function1 onValueChange = (Function1)remembered;
                    composer.endReplaceGroup();
                    // The bar gets the current value and the setter, so edits made in it are
                    // written back to the same state and come back as a new value on the next
                    // composition.
                    NoteListComposables.MainBottomBar(value, onValueChange, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Variants 6 and 5 use ResetStateAction with their own numbers and take their labels
            // from ScreenLambdas.
            case 6: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1064288021, n, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous> (NoteListScreen.kt:917)");
                    }
                    composer.startReplaceGroup(-980818058);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ResetStateAction(this.state, 6);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    // Label content is ScreenLambdas.screenContent17; variant 5 below uses
                    // screenContent13.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ScreenLambdas.screenContent17, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Same sequence as variant 6, under its own group key.
            case 5: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(286624714, n, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous> (NoteListScreen.kt:893)");
                    }
                    composer.startReplaceGroup(907431688);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ResetStateAction(this.state, 5);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ScreenLambdas.screenContent13, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Variants 4, 3, 2 and 1 build their actions with AiUiLoading, each with its own
            // number, and take their labels from EditScreenLambdas.
            case 4: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1593846107, n, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1249)");
                    }
                    composer.startReplaceGroup(1113861753);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new AiUiLoading(this.state, 25);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    // Shows the share label. The three variants after it follow the same pattern
                    // with the restore, delete and toolbar title labels.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, EditScreenLambdas.shareLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Differs from variant 4 only in group key, action number and label.
            case 3: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(457738520, n, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1235)");
                    }
                    composer.startReplaceGroup(1113847046);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new AiUiLoading(this.state, 24);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, EditScreenLambdas.restoreLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // Differs from variant 3 only in group key, action number and label.
            case 2: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(194041495, n, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1211)");
                    }
                    composer.startReplaceGroup(1113816614);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new AiUiLoading(this.state, 23);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, EditScreenLambdas.deleteLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // The last explicit case. Its action number and label differ from the other
            // AiUiLoading branches, but it uses the same remember-once pattern.
            case 1: {
                Composer composer = (Composer)composerArg;
                int n = ((Number)flagsArg).intValue();
                if ((n & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1225234851, n, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:346)");
                    }
                    composer.startReplaceGroup(1112656895);
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new AiUiLoading(this.state, 19);
                        composer.updateRememberedValue(remembered);
                    }
                    NodeFactory onClick = (NodeFactory)remembered;
                    composer.endReplaceGroup();
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, EditScreenLambdas.toolbarTitleLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
            // This case has no statements, so control leaves the switch and runs the block after
            // it. Every other case returns inside the switch, so that block is reached only for
            // variant 0.
            case 0: 
        }
        // Repeats the skip check, trace pairing and remember-once action of the button branches
        // for variant 0, building its action with AiUiLoading.
        Composer composer = (Composer)composerArg;
        int n = ((Number)flagsArg).intValue();
        if ((n & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1988638809, n, -1, "com.example.ainote.ui.ask.AskScreen.<anonymous> (AskScreen.kt:109)");
            }
            // This group key is distinct from all the branch keys above, so variant 0's remembered
            // action lives in its own slot.
            composer.startReplaceGroup(644489876);
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new AiUiLoading(this.state, 1);
                composer.updateRememberedValue(remembered);
            }
            NodeFactory onClick = (NodeFactory)remembered;
            composer.endReplaceGroup();
            // Label content comes from AskComposables; the button call otherwise matches every
            // other TextButton branch.
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, AskComposables.askLabel, composer, 805306374, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Returns the same Unit instance as the branches inside the switch, so every variant
        // produces an identical result object.
        return UnitValue.INSTANCE;
    }
}
