/*
 * Renders the in-progress row shown inside a lazy list: a fixed-width progress bar followed by a
 * small status line, both vertically centred.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.BrandProgressBar

/**
 * 消息列表中显示的“AI 正在检索”提示行：进度条加一行说明文字。
 */
@Composable
fun androidx.compose.foundation.lazy.LazyItemScope.SearchingIndicatorItem() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Arguments are positional: null, a modifier fixing the width at 96 dp, and 4 dp.
        BrandProgressBar(
            null,
            Modifier.width(96.dp),
            4.dp
        )
        // The 8 dp start padding separates the text from the bar; the string is fixed and shown as
        // is.
        Text(
            "AI 正在检索并思考…",
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
