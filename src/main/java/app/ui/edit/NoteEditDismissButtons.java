/*
 * Supplies two composable button lambdas for the note edit screen, chosen by kind and sharing one
 * captured view model. Kind 0 shows a dismiss button that calls dismissAiResult through a function
 * reference; any other kind shows a confirm button that runs EditorAction kind 2. Both branches
 * skip when the changed flags and the composer allow it, remember the click handler keyed on the
 * view model instance, and return the unit value.
 */
package app.ui.edit;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.core.util.UnitValue;
import app.ui.lambdas.ActionFunctionRef;
import functions.ComposableFunction2;
import functions.NodeFactory;
import reflection.ActionRef;

public final class NoteEditDismissButtons implements ComposableFunction2 {
    public final int kind;
    /**
     * Captured view model; its identity is the only key for both remembered handlers.
     */
    public final NoteEditViewModel viewModel;

    public NoteEditDismissButtons(NoteEditViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) o;
                int changed = ((Number) o1).intValue();
                // Skips the whole body when the changed bits report nothing new and the composer
                // allows skipping.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace start and end run only while a trace is in progress, and they always
                    // come in pairs.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2084965524, changed, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous> (NoteEditScreen.kt:1166)");
                    }

                    composer.startReplaceGroup(1113765294);
                    NoteEditViewModel viewModel = this.viewModel;
                    boolean changedInstance = composer.changedInstance(viewModel);
                    Object remembered = composer.rememberedValue();
                    // Reuses the cached reference unless the slot still holds the Empty marker or
                    // a different view model instance has arrived.
                    if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                        // Function reference to dismissAiResult on the view model; it is stored in
                        // the slot and also used as this call's handler.
                        ActionFunctionRef dismiss = new ActionFunctionRef(0, viewModel, NoteEditViewModel.class, "dismissAiResult", "dismissAiResult()V", 0, 8);
                        composer.updateRememberedValue(dismiss);
                        remembered = dismiss;
                    }

                    ActionRef onClick = (ActionRef) remembered;
                    composer.endReplaceGroup();
                    // Dismiss-labelled text button that calls the remembered reference when
                    // clicked.
                    ButtonKt.TextButton((NodeFactory) onClick, null, false, null, null, null, null, null, null, AppIcons.dismissLabel, composer, 805306368, 510);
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
                        ComposerKt.traceEventStart(1481062934, changed, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous>.<anonymous> (NoteEditScreen.kt:1414)");
                    }

                    // Uses its own group key, so the confirm handler never shares a slot with the
                    // dismiss reference.
                    composer.startReplaceGroup(-1520800145);
                    NoteEditViewModel viewModel = this.viewModel;
                    boolean changedInstance = composer.changedInstance(viewModel);
                    Object remembered = composer.rememberedValue();
                    if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                        // EditorAction kind 2, bound to the view model.
                        remembered = new EditorAction(viewModel, 2);
                        composer.updateRememberedValue(remembered);
                    }

                    NodeFactory onClick = (NodeFactory) remembered;
                    composer.endReplaceGroup();
                    // Confirm-labelled text button that runs the remembered EditorAction.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, AppIcons.confirmLabel, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
