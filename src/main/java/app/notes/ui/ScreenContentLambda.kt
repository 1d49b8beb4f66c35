/*
 * Fills the Scaffold body with the content of the tab selected in uiState, and cross-fades when
 * the selection changes. The fields repeat those of AuroraBackgroundLambda, except that uiState is
 * only read here. They are forwarded unchanged to TabContentLambda, with the padding added as its
 * first argument. The chosen tab is passed as the call argument, not as a constructor field.
 */
package app.notes.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import model.NotesModel

/**
 * Scaffold content of the note list: cross-fades to the content of the selected tab.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class ScreenContentLambda(
    val uiState: MutableState<ListUiState>,
    val onCreateNote: () -> Unit,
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
    val onNoteCreated: Function1<*, *>,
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
     * padding is the Scaffold's inner padding. It is passed on untouched, so the tab content
     * decides how to apply it.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reading uiState.value here makes this composable recompose when the tab changes. During
        // the fade, Crossfade composes both the outgoing and the incoming state at once, so each
        // TabContentLambda call gets its own target rather than reading uiState.value. The label
        // "tabSwitch" names the animation for tooling.
        androidx.compose.animation.Crossfade(
            targetState = uiState.value,
            label = "tabSwitch"
        ) { target ->
            TabContentLambda(
                padding, onCreateNote, launcher, onOpenSettings, onOpenSearch, onOpenProfile, onOpenTrash,
                onRefresh, onNoteClick, onAccountClick, searchQuery, model, screenState, listState, notes,
                onNoteCreated, sharedTransitionScope, animatedVisibilityScope, categories, selectedCategory,
                selectionMode, onDeleteNote, todos, isLoggedIn, isSyncing, profile, showLoginPrompt,
                showDeleteDialog
            )(target)
        }
    }

}
