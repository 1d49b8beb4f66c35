/*
 * Stores every argument of one NoteListScreen call, the two changed bit masks included, and
 * replays that call whenever it is invoked with a composer. The integer argument of invoke is
 * ignored. Each replay passes the same callbacks, scopes and view model, so the screen is
 * recomposed with the inputs it last received.
 */
package app.notes.ui;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.util.UnitValue;
import functions.NodeFactory;

import kotlin.jvm.functions.Function1;

public final class NoteListScreenLambda implements functions.ComposableFunction2 {
    public final AnimatedVisibilityScope $animatedVisibilityScope;
    /**
     * Changed bit masks from the original call; they stay fixed and are reused on every replay.
     */
    public final int $changed;
    public final int $changed1;
    public final Function1 $onNoteClick;
    public final Function1 $onNoteLongPress;
    public final NodeFactory $onDismiss;
    public final NodeFactory $onMoveToTrash;
    public final NodeFactory $onFavoriteClick;
    public final Function1 $onSearchChange;
    public final NodeFactory $onPinClick;
    public final NodeFactory $onColorChange;
    public final NodeFactory $onShareClick;
    public final NodeFactory $onRenameClick;
    public final NodeFactory $onDeleteClick;
    public final SharedTransitionScope $sharedTransitionScope;
    public final NoteListViewModel $noteListState;

    /**
     * Constructor order differs from field order and matches the parameter order of
     * NoteListScreen, which invoke repeats exactly.
     */
    public NoteListScreenLambda(final Function1 $onNoteClick, final Function1 $onNoteLongPress, final NodeFactory $onPinClick, final Function1 $onSearchChange, final NodeFactory $onShareClick, final NodeFactory $onMoveToTrash, final NodeFactory $onDeleteClick, final NodeFactory $onDismiss, final NodeFactory $onFavoriteClick, final NodeFactory $onColorChange, final NodeFactory $onRenameClick, final SharedTransitionScope $sharedTransitionScope, final AnimatedVisibilityScope $animatedVisibilityScope, final NoteListViewModel $noteListState, final int $changed, final int $changed1) {
        this.$onNoteClick = $onNoteClick;
        this.$onNoteLongPress = $onNoteLongPress;
        this.$onPinClick = $onPinClick;
        this.$onSearchChange = $onSearchChange;
        this.$onShareClick = $onShareClick;
        this.$onMoveToTrash = $onMoveToTrash;
        this.$onDeleteClick = $onDeleteClick;
        this.$onDismiss = $onDismiss;
        this.$onFavoriteClick = $onFavoriteClick;
        this.$onColorChange = $onColorChange;
        this.$onRenameClick = $onRenameClick;
        this.$sharedTransitionScope = $sharedTransitionScope;
        this.$animatedVisibilityScope = $animatedVisibilityScope;
        this.$noteListState = $noteListState;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }

    @Override
    public final Object invoke(final Object $composer, final Object n) {
        // The first mask is ORed with 1 so that its lowest bit, Compose's force flag, is set
        // before updateChangedFlags, while the second mask passes through as stored. Example: a
        // $changed of 0 gives 1, and a $changed of 6 gives 7.
        NoteListComposables.NoteListScreen(this.$onNoteClick, this.$onNoteLongPress, this.$onPinClick, this.$onSearchChange, this.$onShareClick, this.$onMoveToTrash, this.$onDeleteClick, this.$onDismiss, this.$onFavoriteClick, this.$onColorChange, this.$onRenameClick, this.$sharedTransitionScope, this.$animatedVisibilityScope, this.$noteListState, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1));
        return UnitValue.INSTANCE;
    }
}
