package app.ui.progress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.MotionTokens
import kotlinx.coroutines.delay

/**
 * Renders a transient top-centred message that slides in vertically and
 * fades in, then fades back out. Tapping the toast surface dismisses it;
 * otherwise it is dismissed from a [LaunchedEffect] keyed on the shown text.
 *
 * Optional [actionLabel]+[onAction] adds an inline action button that runs
 * the action and then dismisses the toast.
 * Animation parameters live in [MotionTokens].
 */
@Composable
fun AppToast(
    message: String?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // Hold the last-shown message in local state so the AnimatedVisibility
    // exit transition keeps the text rendered while it fades out.
    val rendered = remember { mutableStateOf<String?>(null) }
    // Only a non-null message overwrites the text, and writing an equal string does not trigger
    // recomposition under the default structural-equality policy.
    if (message != null) rendered.value = message

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = androidx.compose.ui.Alignment.TopCenter
    ) {
        // Visibility follows the incoming message, not the held text, so a null message starts the
        // exit while the old text stays on screen. The enter slide starts a third of the toast's
        // height above its spot: 48 px tall starts at -16.
        AnimatedVisibility(
            visible = message != null,
            modifier = modifier,
            enter = slideInVertically(
                animationSpec = spring(MotionTokens.floatySpring.dampingRatio, MotionTokens.floatySpring.stiffness),
                initialOffsetY = { -it / 3 }
            ) + fadeIn(animationSpec = MotionTokens.standardTween()),
            exit = fadeOut(animationSpec = MotionTokens.standardTween())
        ) {
            // Auto-dismiss after the timeout each time a new message
            // is rendered. Keyed on the rendered text so a re-show restarts the clock.
            LaunchedEffect(rendered.value) {
                // The delay is cancelled if the key changes or the content leaves composition, and
                // the pending dismissal is then dropped.
                delay(MotionTokens.TOAST_DISMISS_MS)
                onDismiss()
            }
            // Tapping anywhere on the surface dismisses at once, without waiting for the timeout.
            Surface(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .clickable(onClick = onDismiss),
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 8.dp,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                Row(
                    modifier = Modifier.padding(start = 18.dp, end = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    Text(
                        text = rendered.value.orEmpty(),
                        modifier = Modifier.padding(vertical = 10.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The button appears only when both label and callback are given; either one
                    // alone shows just the message.
                    if (actionLabel != null && onAction != null) {
                        Spacer(Modifier.width(4.dp))
                        // Keyed on both callbacks so the button keeps the same click lambda until
                        // one changes; the action runs before the dismissal.
                        val onActionRemembered = remember(onDismiss, onAction) {
                            { onAction(); onDismiss() }
                        }
                        TextButton(onClick = onActionRemembered) { Text(actionLabel) }
                    }
                }
            }
        }
    }
}
