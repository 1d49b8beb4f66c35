package app.notes.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref

internal class ScrollTrackingJob {
    private val listState: LazyListState
    @JvmField
    public val visibleState: MutableState<Boolean>

    public constructor(listState: LazyListState, visibleState: MutableState<Boolean>) {
        this.visibleState = visibleState 
        this.listState = listState 
    }

    public suspend fun run() {
        // Last seen scroll position, compared against each new one to find the scroll direction
        val indexRef: Ref.IntRef = Ref.IntRef()
        val offsetRef: Ref.IntRef = Ref.IntRef()
        // ValueSupplier 2: the first visible index paired with its offset, for example (3, 120).
        val flow = snapshotFlow { Pair(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) }
        // Both refs start at 0. A first emission past item 0, or with an offset above 4, hides the
        // view.
        flow.collect(ListFilterCollector(indexRef, offsetRef, visibleState, 0))
    }
}
