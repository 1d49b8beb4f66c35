/*
 * Builds the note list screen as a Scaffold with a transparent container, so whatever is drawn
 * behind it shows through. The constructor only captures screen state and callbacks. invoke builds
 * the top bar from NoteListSingletons.topBar, builds the bottom bar from TabStateLambda, gives a
 * subset of the fields to FloatingButtonLambda for the action button, and forwards nearly all of
 * them to ScreenContentLambda together with the Scaffold's inner padding. uiState goes to the
 * bottom bar, the action button and the content alike, so all three recompose from the same tab
 * selection.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import model.NotesModel
import tabs.TabStateLambda

/**
 * Content of AuroraBackground: a transparent Scaffold with top bar, bottom bar,
 * floating action button and the screen content.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class AuroraBackgroundLambda(
    val uiState: MutableState<ListUiState>,
    val fabExpanded: MutableState<*>,
    val showRecorder: MutableState<*>,
    val onCreateNote: () -> Unit,
    val onNoteCreated: Function1<*, *>,
    val launcher: d.j_2,
    val onOpenSettings: () -> Unit,
    val onOpenSearch: () -> Unit,
    val onOpenProfile: () -> Unit,
    val onOpenTrash: () -> Unit,
    val onRefresh: () -> Unit,
    val onNoteClick: Function1<*, *>,
    val onAccountClick: () -> Unit,
    val searchQuery: MutableState<*>,
    val model: NotesModel,
    val screenState: NoteListState,
    val listState: LazyListState,
    val notes: State<*>,
    val sharedTransitionScope: SharedTransitionScope,
    val animatedVisibilityScope: AnimatedVisibilityScope,
    val categories: State<*>,
    val selectedCategory: MutableState<*>,
    val selectionMode: MutableState<*>,
    val onDeleteNote: Function1<*, *>,
    val todos: State<*>,
    val isLoggedIn: State<*>,
    val isSyncing: State<*>,
    val profile: State<*>,
    val showLoginPrompt: MutableState<*>,
    val showDeleteDialog: MutableState<*>
) {
    /**
     * Composes the whole screen each time it is called, so it must run inside a composition, with
     * the Box scope of the surrounding background as its argument.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Color.Transparent keeps the Scaffold from painting its own surface over the background.
        // innerPadding carries the space taken by the top and bottom bars so the content can stay
        // clear of them. ScreenContentLambda takes its arguments by position in its own order:
        // launcher comes right after onCreateNote and onNoteCreated after notes. Any argument
        // added here must follow that order, not the field order of this class.
        Scaffold(
            topBar = NoteListSingletons.topBar,
            bottomBar = { TabStateLambda(uiState, 7)() },
            floatingActionButton = {
                FloatingButtonLambda(uiState, fabExpanded, showRecorder, onCreateNote, onNoteCreated, launcher)()
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            ScreenContentLambda(
                uiState, onCreateNote, launcher, onOpenSettings, onOpenSearch, onOpenProfile, onOpenTrash,
                onRefresh, onNoteClick, onAccountClick, searchQuery, model, screenState, listState, notes,
                onNoteCreated, sharedTransitionScope, animatedVisibilityScope, categories, selectedCategory,
                selectionMode, onDeleteNote, todos, isLoggedIn, isSyncing, profile, showLoginPrompt,
                showDeleteDialog
            )(innerPadding)
        }
    }

}
