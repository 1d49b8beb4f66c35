/*
 * Composes the login header as a horizontally centred column. The title's MaskRise gets
 * delayMillis 200 and the subtitle's gets 350, so the subtitle trails by 150 ms. Top padding of
 * 16dp and 6dp spaces them below the 88dp SpacerComposable.
 */
package app.ui.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.progress.MaskRise
import app.ui.progress.SpacerComposable

/** Login header: an 88dp element followed by two staggered [MaskRise] entries. */
object PreviewContentLambda {
    @Composable operator fun invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            SpacerComposable(modifier = Modifier.size(88.dp))
            MaskRise(content = LoginLambdas.title, modifier = Modifier.padding(top = 16.dp), delayMillis = 200)
            MaskRise(content = LoginLambdas.subtitle, modifier = Modifier.padding(top = 6.dp), delayMillis = 350)
        }
    }
}
