/*
 * Shows the notes a root card can be built from, as a scrolling list of tappable cards, or a
 * one-line hint when there are none. A tap hands the note to `vm.selectNote`, which starts
 * building the root card.
 */
package app.ui.cardtree

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.launch

@Composable
internal fun CardTreeListContent(
    cards: State<List<NoteEntity>>,
    vm: CardTreeViewModel
) {
    // An empty list shows the hint and no list at all.
    if (cards.value.isEmpty()) {
        Text("还没有笔记，先去写一篇吧")
    } else {
        // Height is capped at 420dp, so a long list scrolls inside that box.
        LazyColumn(
            modifier = Modifier.heightIn(max = 420.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(cards.value) { note ->
                ExploreCard(
                    onClick = { vm.selectNote(note) }
                ) {
                    ExploreCardContent(note)
                }
            }
        }
    }
}
