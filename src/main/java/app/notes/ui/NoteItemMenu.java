/*
 * Composes one note row together with its dropdown actions menu. The delete, view, edit and select
 * callbacks each live in their own replace group and are rebuilt only when their inputs change, so
 * the row gets the same objects across recompositions. The menu is open when the note held in the
 * selected-note state has this note's id. Dismiss requests go to an action built over that state,
 * and the menu content receives the note, the view model and both state holders.
 */
package app.notes.ui;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.example.ainote.data.local.NoteEntity;

import app.net.http2.ActionLambda;
import app.core.util.UnitValue;
import functions.NodeFactory;

import kotlin.jvm.functions.Function1;

public final class NoteItemMenu implements functions.ComposableFunction2 {
    public final NoteEntity $note;
    public final Function1 $onDelete;
    public final MutableState $menuExpanded$delegate;
    public final NoteListViewModel $noteListState;
    public final MutableState $selectedNote$delegate;
    public final AnimatedVisibilityScope $animatedVisibilityScope;
    public final SharedTransitionScope $sharedTransitionScope;

    public NoteItemMenu(final NoteEntity $note, final Function1 $onDelete, final NoteListViewModel noteListViewModel, final SharedTransitionScope $sharedTransitionScope, final AnimatedVisibilityScope $animatedVisibilityScope, final MutableState mutableState, final MutableState mutableState2) {
        this.$note = $note;
        this.$onDelete = $onDelete;
        this.$noteListState = noteListViewModel;
        this.$sharedTransitionScope = $sharedTransitionScope;
        this.$animatedVisibilityScope = $animatedVisibilityScope;
        this.$selectedNote$delegate = mutableState;
        this.$menuExpanded$delegate = mutableState2;
    }

    @Override
    public final Object invoke(final Object $composer, final Object n) {
        final Composer composer = (Composer) $composer;
        final int intValue = ((Number) n).intValue();
        // Skip branch: low two bits of n equal to 2 while the composer is skipping mean the inputs
        // are unchanged, so the whole group is skipped.
        if ((intValue & 0x3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return UnitValue.INSTANCE;
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(335420545, intValue, -1, "com.example.ainote.ui.list.NoteListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteListScreen.kt:694)");
            }
            // Each startReplaceGroup must be matched by endReplaceGroup before the next group
            // starts, which keeps the remembered slot of each callback apart.
            composer.startReplaceGroup(738373860);
            final Function1 $onDelete = this.$onDelete;
            final boolean onDeleteChanged = composer.changed($onDelete);
            final NoteEntity $note = this.$note;
            // The non-short-circuit | makes composer.changed run for the note as well; every
            // changed call reads and updates a slot, so skipping one would shift the slots seen on
            // the next composition.
            final boolean deleteInputsChanged = onDeleteChanged | composer.changed($note);
            Object rememberedDelete = composer.rememberedValue();
            if (deleteInputsChanged || rememberedDelete == Composer.Companion.getEmpty()) {
                // Rebuilt when onDelete or the note differs from the last composition, or on the
                // first composition while the slot is still empty.
                rememberedDelete = new ActionLambda(2, $onDelete, $note);
                composer.updateRememberedValue(rememberedDelete);
            }
            final NodeFactory onDelete = (NodeFactory) rememberedDelete;
            composer.endReplaceGroup();
            composer.startReplaceGroup(738376138);
            final NoteListViewModel noteListViewModel = this.$noteListState;
            // View and edit handlers depend on the view model instance and on the note; they
            // differ only in the final argument, 0 for view and 1 for edit.
            final boolean viewInputsChanged = composer.changedInstance(noteListViewModel) | composer.changed($note);
            Object rememberedView = composer.rememberedValue();
            if (viewInputsChanged || rememberedView == Composer.Companion.getEmpty()) {
                rememberedView = new NoteActionHandler(noteListViewModel, $note, 0);
                composer.updateRememberedValue(rememberedView);
            }
            final NodeFactory onView = (NodeFactory) rememberedView;
            composer.endReplaceGroup();
            composer.startReplaceGroup(738378503);
            final boolean editInputsChanged = composer.changedInstance(noteListViewModel) | composer.changed($note);
            Object rememberedEdit = composer.rememberedValue();
            if (editInputsChanged || rememberedEdit == Composer.Companion.getEmpty()) {
                rememberedEdit = new NoteActionHandler(noteListViewModel, $note, 1);
                composer.updateRememberedValue(rememberedEdit);
            }
            final NodeFactory onEdit = (NodeFactory) rememberedEdit;
            composer.endReplaceGroup();
            composer.startReplaceGroup(738380864);
            final boolean noteChanged = composer.changed($note);
            Object rememberedSelect = composer.rememberedValue();
            final MutableState $selectedNote$delegate = this.$selectedNote$delegate;
            // The select action is keyed only on the note, so the selected-note state holder is
            // captured once at the first build after each note change.
            if (noteChanged || rememberedSelect == Composer.Companion.getEmpty()) {
                rememberedSelect = new SetEntityAction($note, $selectedNote$delegate, 0);
                composer.updateRememberedValue(rememberedSelect);
            }
            final NodeFactory onSelect = (NodeFactory) rememberedSelect;
            composer.endReplaceGroup();
            NoteListComposables.NoteItem(this.$note, onDelete, onView, onEdit, onSelect, this.$sharedTransitionScope, this.$animatedVisibilityScope, composer, 0);

            // Reading the state value during composition subscribes this scope, so a new selection
            // recomposes the row. Example: a selected note id of 7 and this note's id of 7 give
            // true and open the menu, while a null selection gives false.
            final NoteEntity selectedNote = (NoteEntity) $selectedNote$delegate.getValue();
            boolean b = selectedNote != null && selectedNote.getId() == $note.getId();
            composer.startReplaceGroup(738394752);
            Object rememberedDismiss = composer.rememberedValue();
            // No keys: the dismiss action over the selected-note state is created on the first
            // composition and then reused unchanged.
            if (rememberedDismiss == Composer.Companion.getEmpty()) {
                rememberedDismiss = new ClearStateAction($selectedNote$delegate);
                composer.updateRememberedValue(rememberedDismiss);
            }
            final NodeFactory onDismissRequest = (NodeFactory) rememberedDismiss;
            composer.endReplaceGroup();
            // The menu body is a remembered, tracked composable lambda, so the same instance is
            // reused across recompositions while its captured values are refreshed.
            AndroidMenu_androidKt.DropdownMenu_IlH_yew(b, onDismissRequest, null, 0L, null, null, null, 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(747925244, true, new NoteMenuContent($note, noteListViewModel, $selectedNote$delegate, this.$menuExpanded$delegate, 0), composer, 54), composer, 48, 48, 2044);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return UnitValue.INSTANCE;
        }
    }
}
