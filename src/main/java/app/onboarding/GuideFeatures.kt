/*
 * Lists the guide's four pages and draws each page's two texts: the title in headlineMedium and
 * the description in bodyLarge, both centered, so the pager can place them per page.
 */
package app.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Hub
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/** The guide's pages, in pager order. */
internal val features = listOf(
    GuidePage(Icons.Filled.AutoAwesome, "AI 笔记", "一键总结、润色、提取待办与生成思维导图"),
    GuidePage(Icons.Filled.Mic, "语音与会议", "本地语音识别，录音实时转写并区分说话人"),
    GuidePage(Icons.Filled.Hub, "星图与知识树", "把笔记连成星图，沿着卡片树继续深挖"),
    GuidePage(Icons.Filled.Lock, "数据在本机", "笔记只存本机，可用 WebDAV 备份，支持应用锁"),
)

/** A page's title. */
@Composable
internal fun AuroraBlob(pageData: GuidePage) {
    Text(pageData.title, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
}

/** A page's description. */
@Composable
internal fun PageDescription(pageData: GuidePage) {
    // onSurfaceVariant tones the description down against the title, which uses the theme's
    // default text color.
    Text(
        pageData.description,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
    )
}
