/*
 * Renders a fixed top-aligned column of three recommendation bullets, each made of an icon
 * character and a label written as Unicode escapes.
 */
package app.notes.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TipsContent {
    /**
     * The operator invoke lets callers write TipsContent() as if it were a plain composable
     * function.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(top = 28.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            RecommendBullet("\u2728", "AI \u6458\u8981 \u00b7 \u95ee\u7b54 \u00b7 \u601d\u7ef4\u5bfc\u56fe \u00b7 \u5468\u62a5")
            // Here each icon is two escapes that form one UTF-16 surrogate pair, so it is a single
            // character outside the Basic Multilingual Plane.
            RecommendBullet("\ud83c\udf81", "\u767b\u5f55\u5373\u9001\u6bcf\u6708 100 \u6b21\u514d\u8d39\u989d\u5ea6")
            RecommendBullet("\ud83d\udd12", "\u90ae\u7bb1\u9a8c\u8bc1\u7801\u767b\u5f55\uff0c\u65e0\u9700\u6ce8\u518c\u5bc6\u7801")
        }
    }
}
