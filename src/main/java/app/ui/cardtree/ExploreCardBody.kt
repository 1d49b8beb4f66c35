/*
 * Shows the scrollable body of an explored card: its title, an optional term line, a rule, then
 * the content with up to ten keywords extracted locally. Keywords come from CJK character runs
 * scored by CardTreeViewModel.countNgrams and from Latin tokens. They are ranked with
 * WeightedEntryComparator, and a candidate is dropped when an already chosen word contains it. The
 * keyword list is remembered per card id, so content changes under the same id keep the old
 * keywords. SelectableContent's onDrag callback forwards a term to viewModel.explainTerm.
 */
package app.ui.cardtree

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.progress.HorizontalRule
import com.example.ainote.data.local.CardEntity

@Composable
fun ColumnScope.ExploreCardBody(card: CardEntity, viewModel: CardTreeViewModel) {
    val scrollState: ScrollState = rememberScrollState()
    Column(
        modifier = Modifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = card.title,
            style = TextStyle(color = treeTitle, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        )
        // The term line and its spacer appear only when the term has non-whitespace text.
        if (card.term.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = "术语：${card.term}",
                style = TextStyle(color = termColor, fontSize = 12.sp)
            )
        }
        Spacer(Modifier.height(10.dp))
        HorizontalRule()
        Spacer(Modifier.height(10.dp))
        // 预览关键词：从卡片内容本地提取，只随卡片 id 重新计算
        val keywords: List<String> = remember(card.id) {
            // Only the first 3000 characters are scored, which limits the work on long cards.
            val text: String = card.content.take(3000)
            val score: java.util.HashMap<String, Int> = java.util.HashMap()
            // 1) 中文：连续汉字段交给 countNgrams 计数
            val seg: StringBuilder = StringBuilder()
            for (ch: Char in text) {
                // 0x4E00..0x9FFF is the CJK Unified Ideographs block. Any other character ends the
                // current run.
                if (ch.code in 0x4E00..0x9FFF) {
                    seg.append(ch)
                } else {
                    // Each non-ideograph character hands the run collected so far to countNgrams.
                    CardTreeViewModel.countNgrams(seg, score)
                }
            }
            // Flushes the last run, because no following character triggers it.
            CardTreeViewModel.countNgrams(seg, score)
            // 2) 英文/数字 token，每次出现加 2
            for (wm: MatchResult in Regex("[A-Za-z][A-Za-z0-9_\\-]{2,}").findAll(text)) {
                // A token seen three times scores 6.
                score.merge(wm.value, 2, Int::plus)
            }
            // 3) 按 WeightedEntryComparator 排序，过滤被已选词包含的子串
            val sorted: List<String> = score.entries
                .sortedWith(WeightedEntryComparator())
                .map { it.key }
            val selected: MutableList<String> = java.util.ArrayList()
            for (w: String in sorted) {
                // 已选词包含它，跳过
                if (selected.any { it.contains(w) }) continue
                // The loop collects at most 12 words, and take(10) below keeps the ten ranked
                // highest.
                if (selected.size >= 12) break
                selected.add(w)
            }
            selected.take(10)
        }
        // Remembered per viewModel, so SelectableContent gets the same lambda on each
        // recomposition while the view model stays the same.
        val onDrag: (String) -> Unit = remember(viewModel) { { term -> viewModel.explainTerm(term) } }
        SelectableContent(
            content = card.content,
            keywords = keywords,
            onDrag = onDrag
        )
        Spacer(Modifier.height(12.dp))
        // A static usage hint under the content.
        Text(
            text = "划选任意文字预览解释 · 点紫色推荐词直达 · 长按卡片删除",
            style = TextStyle(color = treeMuted, fontSize = 12.sp)
        )
    }
}
