/*
 * Supplies the content of dialog buttons, settings cards and a floating action button for several
 * screens, as one composable lambda whose branch is picked by kind. Each instance captures up to
 * three objects in first, second and third, and their types depend on kind; invoke casts them back
 * when it is called with a Composer and a changed-flags number. Most branches build a click
 * handler, cache it in the composition keyed on the captured view model and sometimes other
 * inputs, then pass it to a TextButton with a fixed label lambda. Every branch uses the same skip
 * check and optional trace start and end, and returns the unit value.
 */
package app.ui.edit;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.core.util.UnitValue;
import app.data.model.AiSettings;
import app.notes.ui.DismissAction;
import app.notes.ui.NoteListViewModel;
import app.notes.ui.ScreenLambdas;
import app.speech.DownloadState;
import app.speech.ModelType2;
import app.ui.cardtree.CardTreeAction;
import app.ui.cardtree.CardTreeScreenKt;
import app.ui.cardtree.CardTreeViewModel;
import app.ui.cardtree.ComposableSingletons;
import app.ui.lambdas.ActionFunctionRef;
import app.ui.meeting.CheckpointAction;
import app.ui.meeting.MeetingScreenLambdas;
import app.ui.meeting.MeetingViewModel;
import app.ui.settings2.SettingsScreenKt;
import app.ui.settings2.SettingsViewModel;
import app.ui.settings2.SetFlagAction;
import com.example.ainote.data.local.CardEntity;
import functions.ComposableFunction2;
import functions.NodeFactory;
import handlers.ImportedNoteClickHandler;
import reflection.ActionRef;
import ui.todo.RecycleBinViewModel;
import ui.todo.TodoStrings;

import java.util.List;

/**
 * Implements a two-argument function so that one class can stand in for many composable lambdas.
 * All fields are final, so kind fixes the branch for the whole life of an instance.
 */
public final class DialogButtonContent implements ComposableFunction2 {
   /**
    * Branch selector read by invoke: values 0 to 8 pick a numbered case, and any other value falls
    * to the default branch, which composes the card tree floating button.
    */
   public final int kind;
   /**
    * Captured input whose type depends on kind, for example the AiUiState for kind 0, the
    * NoteListViewModel for kind 2 or the DownloadState for kind 3.
    */
   public final Object second;
   /**
    * Captured input: the NoteEditViewModel for kinds 0 and 1, the State holding AiSettings for
    * kinds 4 and 5, and the CardEntity for kind 8.
    */
   public final Object first;
   /**
    * Third captured input, usually the MutableState or callback handed on to the click handler,
    * such as the onApply factory for kind 0.
    */
   public final Object third;

   /**
    * Builds the kind 1 button: the view model goes to first, the context to second and the state
    * to third, matching the casts in case 1.
    */
   public DialogButtonContent(NoteEditViewModel viewModel, MutableState state, Context context) {
      this.kind = 1;
      this.first = viewModel;
      this.second = context;
      this.third = state;
   }

   /**
    * Builds the kind 4 card: here the view model goes to second, the action to third and the
    * settings State to first, so the field order differs from the kind 1 constructor.
    */
   public DialogButtonContent(SettingsViewModel viewModel, NodeFactory action, State state) {
      this.kind = 4;
      this.second = viewModel;
      this.third = action;
      this.first = state;
   }

   /**
    * General form for the other kinds. The parameter order is second, first, third, kind, so
    * callers must put each value in the slot that the matching case casts from, or invoke fails
    * with a ClassCastException.
    */
   public DialogButtonContent(Object second, Object first, Object third, int kind) {
      this.kind = kind;
      this.second = second;
      this.first = first;
      this.third = third;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            // When the low two changed bits equal 2 and the composer allows skipping, nothing this
            // lambda depends on has changed, so the group is skipped and the earlier output is
            // kept.
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Trace calls are paired: this start runs only while a trace is in progress, and
               // the matching traceEventEnd below checks the same flag.
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-176061709, changed, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1156)");
               }

               // The running flag picks the button. Each side opens its own outer replace group
               // with a distinct key, so Compose keeps the two buttons' remembered handlers apart
               // when running flips.
               if (((AiUiState) this.second).running) {
                  composer.startReplaceGroup(166586127);
                  composer.startReplaceGroup(1113753701);
                  NoteEditViewModel viewModel = (NoteEditViewModel) this.first;
                  boolean changedInstance = composer.changedInstance(viewModel);
                  NodeFactory onApply = (NodeFactory) this.third;
                  // Uses a non-short-circuit or so that changedInstance and changed both run every
                  // time; each call also records the current value in the composer's slot, and
                  // with || the second input would go unrecorded whenever the first had changed.
                  boolean invalid = changedInstance | composer.changed(onApply);
                  Object remembered = composer.rememberedValue();
                  // Creates the handler on first composition, when the slot still holds the Empty
                  // marker, or when the view model instance or onApply has changed. Otherwise the
                  // cached handler is reused, so TextButton keeps receiving the same lambda.
                  if (invalid || remembered == Composer.Companion.getEmpty()) {
                     // Handler of kind 12, bound to the view model and the onApply factory.
                     remembered = new ImportedNoteClickHandler(12, viewModel, onApply);
                     composer.updateRememberedValue(remembered);
                  }

                  NodeFactory onClick = (NodeFactory) remembered;
                  composer.endReplaceGroup();
                  // Shows a text button labelled by AppIcons.saveLabel that runs the remembered
                  // handler when clicked.
                  ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, AppIcons.saveLabel, composer, 805306368, 510);
                  composer.endReplaceGroup();
               } else {
                  composer.startReplaceGroup(166778854);
                  composer.startReplaceGroup(1113759918);
                  NoteEditViewModel viewModel = (NoteEditViewModel) this.first;
                  boolean changedInstance = composer.changedInstance(viewModel);
                  Object remembered = composer.rememberedValue();
                  // When running is false, the handler is keyed only on the view model instance.
                  if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                     // Function reference that calls dismissAiResult on the captured view model
                     // when the button is clicked.
                     remembered = new ActionFunctionRef(0, viewModel, NoteEditViewModel.class, "dismissAiResult", "dismissAiResult()V", 0, 9);
                     composer.updateRememberedValue(remembered);
                  }

                  ActionRef onClick = (ActionRef) remembered;
                  composer.endReplaceGroup();
                  // The same TextButton call, but with the cancel label and the dismiss reference
                  // cast to a NodeFactory.
                  ButtonKt.TextButton((NodeFactory) onClick, null, false, null, null, null, null, null, null, AppIcons.cancelLabel, composer, 805306368, 510);
                  composer.endReplaceGroup();
               }

               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(802755032, changed, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1181)");
               }

               composer.startReplaceGroup(1113779589);
               NoteEditViewModel viewModel = (NoteEditViewModel) this.first;
               boolean changedInstance = composer.changedInstance(viewModel);
               Context context = (Context) this.second;
               // The handler is rebuilt only when the view model or the context is a different
               // instance, because changedInstance compares by identity.
               boolean invalid = changedInstance | composer.changedInstance(context);
               Object remembered = composer.rememberedValue();
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  // Callback of kind 0: it hides the export dialog through the captured
                  // MutableState, then shares the note with the flag set to true.
                  remembered = new DismissAndSetCallback((MutableState) this.third, viewModel, context, 0);
                  composer.updateRememberedValue(remembered);
               }

               NodeFactory onClick = (NodeFactory) remembered;
               composer.endReplaceGroup();
               // Retry-labelled button; clicking it runs the remembered DismissAndSetCallback.
               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, AppIcons.retryLabel, composer, 805306368, 510);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(253844141, changed, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous> (NoteListScreen.kt:905)");
               }

               composer.startReplaceGroup(-980832327);
               // For kind 2, only the NoteListViewModel's identity keys the handler, and the two
               // MutableState values in first and third are captured by DismissAction when it is
               // built.
               NoteListViewModel viewModel = (NoteListViewModel) this.second;
               boolean changedInstance = composer.changedInstance(viewModel);
               Object remembered = composer.rememberedValue();
               if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                  remembered = new DismissAction(viewModel, (MutableState) this.first, (MutableState) this.third, 0);
                  composer.updateRememberedValue(remembered);
               }

               NodeFactory onClick = (NodeFactory) remembered;
               composer.endReplaceGroup();
               // Label content comes from ScreenLambdas.screenContent16.
               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ScreenLambdas.screenContent16, composer, 805306368, 510);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 3: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(2143847885, changed, -1, "com.example.ainote.ui.meeting.MeetingScreen.<anonymous> (MeetingScreen.kt:687)");
               }

               // Branches on the ordinal of the download status. Ordinal 2 and ordinal 4 each get
               // their own button, and every other status uses a third one; for example, ordinal 4
               // builds CheckpointAction kind 1 with the slider label.
               int ordinal = ((DownloadState) this.second).status.ordinal();
               ModelType2 model = (ModelType2) this.third;
               MeetingViewModel viewModel = (MeetingViewModel) this.first;
               if (ordinal != 2) {
                  if (ordinal != 4) {
                     // Each of the three branches has its own pair of group keys and its own
                     // CheckpointAction kind (0, 1 or 2). A status change therefore brings in a
                     // separately remembered handler instead of reusing another branch's handler.
                     composer.startReplaceGroup(1821684834);
                     composer.startReplaceGroup(1821686222);
                     // The view model is compared by identity and the model by equality, so an
                     // equal ModelType2 value keeps the cached action.
                     boolean invalid = composer.changedInstance(viewModel) | composer.changed(model);
                     Object remembered = composer.rememberedValue();
                     if (invalid || remembered == Composer.Companion.getEmpty()) {
                        remembered = new CheckpointAction(viewModel, model, 2);
                        composer.updateRememberedValue(remembered);
                     }

                     NodeFactory onClick = (NodeFactory) remembered;
                     composer.endReplaceGroup();
                     ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, MeetingScreenLambdas.checkboxLambda, composer, 805306368, 510);
                     composer.endReplaceGroup();
                  } else {
                     composer.startReplaceGroup(1821679618);
                     composer.startReplaceGroup(1821681006);
                     boolean invalid = composer.changedInstance(viewModel) | composer.changed(model);
                     Object remembered = composer.rememberedValue();
                     if (invalid || remembered == Composer.Companion.getEmpty()) {
                        remembered = new CheckpointAction(viewModel, model, 1);
                        composer.updateRememberedValue(remembered);
                     }

                     NodeFactory onClick = (NodeFactory) remembered;
                     composer.endReplaceGroup();
                     ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, MeetingScreenLambdas.sliderLambda, composer, 805306368, 510);
                     composer.endReplaceGroup();
                  }
               } else {
                  composer.startReplaceGroup(1821673381);
                  composer.startReplaceGroup(1821674767);
                  boolean invalid = composer.changedInstance(viewModel) | composer.changed(model);
                  Object remembered = composer.rememberedValue();
                  if (invalid || remembered == Composer.Companion.getEmpty()) {
                     remembered = new CheckpointAction(viewModel, model, 0);
                     composer.updateRememberedValue(remembered);
                  }

                  NodeFactory onClick = (NodeFactory) remembered;
                  composer.endReplaceGroup();
                  ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, MeetingScreenLambdas.switchLambda, composer, 805306368, 510);
                  composer.endReplaceGroup();
               }

               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 4: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-1353109758, changed, -1, "com.example.ainote.ui.settings.SettingsAccountScreen.<anonymous>.<anonymous> (SettingsScreen.kt:457)");
               }

               List options = SettingsScreenKt.options;
               // Reading the State value during composition subscribes this lambda to it, so a new
               // AiSettings value recomposes the card.
               AiSettings settings = (AiSettings) ((State) this.first).getValue();
               NodeFactory action = (NodeFactory) this.third;
               // Passes the settings, the view model and the captured action straight to the card;
               // this branch remembers no handler of its own.
               SettingsScreenKt.ownApiKeyCard(settings, (SettingsViewModel) this.second, action, composer, 64);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 5: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-1351268543, changed, -1, "com.example.ainote.ui.settings.SettingsAiScreen.<anonymous>.<anonymous> (SettingsScreen.kt:515)");
               }

               List options = SettingsScreenKt.options;
               // Both States are read here, so a change in either the settings or the Boolean flag
               // in third recomposes the meeting card.
               AiSettings settings = (AiSettings) ((State) this.first).getValue();
               boolean enabled = (Boolean) ((State) this.third).getValue();
               SettingsScreenKt.meetingCard(settings, (SettingsViewModel) this.second, enabled, composer, 64);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 6: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-2071115021, changed, -1, "com.example.ainote.ui.settings.SettingsDataScreen.<anonymous>.<anonymous> (SettingsScreen.kt:592)");
               }

               List options = SettingsScreenKt.options;
               // For kind 6 the settings State sits in second, while the two MutableState values
               // are first and third.
               AiSettings settings = (AiSettings) ((State) this.second).getValue();
               composer.startReplaceGroup(1809847590);
               Object remembered = composer.rememberedValue();
               // Companion is read once and reused for both empty-slot checks below.
               Composer.Companion companion = Composer.Companion;
               // These handlers have no key, so each is built only once for its slot and keeps the
               // MutableState it captured at that first composition.
               if (remembered == companion.getEmpty()) {
                  // SetFlagAction kind 8 over the MutableState in first; the second handler below
                  // uses kind 9 over third.
                  remembered = new SetFlagAction((MutableState) this.first, 8);
                  composer.updateRememberedValue(remembered);
               }

               NodeFactory firstAction = (NodeFactory) remembered;
               composer.endReplaceGroup();
               // A second replace group with its own key keeps the two remembered slots separate.
               composer.startReplaceGroup(1809849514);
               Object rememberedSecond = composer.rememberedValue();
               if (rememberedSecond == companion.getEmpty()) {
                  rememberedSecond = new SetFlagAction((MutableState) this.third, 9);
                  composer.updateRememberedValue(rememberedSecond);
               }

               NodeFactory secondAction = (NodeFactory) rememberedSecond;
               composer.endReplaceGroup();
               // Hands the settings and both flag actions to the app lock card.
               SettingsScreenKt.appLockCard(settings, firstAction, secondAction, composer, 432);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 7: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-298182755, changed, -1, "com.example.ainote.ui.todo.TodoCenterScreen.<anonymous> (TodoCenterScreen.kt:201)");
               }

               composer.startReplaceGroup(573668780);
               RecycleBinViewModel viewModel = (RecycleBinViewModel) this.second;
               boolean changedInstance = composer.changedInstance(viewModel);
               TimePickerState timeState = (TimePickerState) this.first;
               // Rebuilt when either the RecycleBinViewModel or the TimePickerState is a different
               // instance.
               boolean invalid = changedInstance | composer.changedInstance(timeState);
               Object remembered = composer.rememberedValue();
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  // ItemLambda kind 10 receives the view model, the picker state and the
                  // MutableState from third.
                  remembered = new ItemLambda(viewModel, timeState, (MutableState) this.third, 10);
                  composer.updateRememberedValue(remembered);
               }

               NodeFactory onClick = (NodeFactory) remembered;
               composer.endReplaceGroup();
               // Done-labelled button that runs the remembered ItemLambda.
               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, TodoStrings.doneLabel, composer, 805306368, 510);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 8: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-762075891, changed, -1, "com.example.ainote.ui.tree.CardTreeScreen.<anonymous>.<anonymous> (CardTreeScreen.kt:159)");
               }

               composer.startReplaceGroup(-496152893);
               CardTreeViewModel viewModel = (CardTreeViewModel) this.second;
               boolean changedInstance = composer.changedInstance(viewModel);
               CardEntity card = (CardEntity) this.first;
               // The card is compared with changed, which uses equality, so a new but equal
               // CardEntity keeps the cached handler; a different view model instance replaces it.
               boolean invalid = changedInstance | composer.changed(card);
               Object remembered = composer.rememberedValue();
               if (invalid || remembered == Composer.Companion.getEmpty()) {
                  // ItemLambda kind 11 receives the view model, the card and the MutableState from
                  // third.
                  remembered = new ItemLambda(viewModel, card, (MutableState) this.third, 11);
                  composer.updateRememberedValue(remembered);
               }

               NodeFactory onClick = (NodeFactory) remembered;
               composer.endReplaceGroup();
               // Label content comes from ComposableSingletons.lambda1.
               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableSingletons.lambda1, composer, 805306368, 510);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
         default: {
            Composer composer = (Composer) o;
            int changed = ((Number) o1).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-1362878483, changed, -1, "com.example.ainote.ui.tree.CardTreeScreen.<anonymous>.<anonymous> (CardTreeScreen.kt:221)");
               }

               int flags = CardTreeScreenKt.defaultFlags;
               // The floating button is composed only when the CardEntity State holds null and the
               // Boolean State is false; otherwise this branch emits nothing except the trace
               // calls. Both States are read, so a change in either can show or hide the button.
               if ((CardEntity) ((State) this.first).getValue() == null && !(Boolean) ((State) this.third).getValue()) {
                  composer.startReplaceGroup(-496069905);
                  CardTreeViewModel viewModel = (CardTreeViewModel) this.second;
                  boolean changedInstance = composer.changedInstance(viewModel);
                  Object remembered = composer.rememberedValue();
                  // The handler is keyed only on the CardTreeViewModel instance.
                  if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                     // CardTreeAction kind 2, bound to the view model.
                     remembered = new CardTreeAction(viewModel, 2);
                     composer.updateRememberedValue(remembered);
                  }

                  NodeFactory onClick = (NodeFactory) remembered;
                  composer.endReplaceGroup();
                  // Floating action button whose content is ComposableSingletons.lambda2 and whose
                  // click runs the remembered action.
                  FloatingActionButtonKt.FloatingActionButton_X_z6DiA(onClick, null, null, 0L, 0L, null, null, ComposableSingletons.lambda2, composer, 12582912, 126);
               }

               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            return UnitValue.INSTANCE;
         }
      }
   }
}
