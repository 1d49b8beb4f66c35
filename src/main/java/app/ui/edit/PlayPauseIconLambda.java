/*
 * Draws the play or pause icon for a recording, tinted with the theme's primary colour. While
 * isPlaying reads true it shows the pause icon labelled "暂停录音" (pause recording); otherwise it
 * shows the play arrow labelled "播放录音" (play recording). Unlike the shared icon lambdas, an
 * instance is built with the isPlaying state it reads.
 */
package app.ui.edit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PauseKt;
import androidx.compose.material.icons.filled.PlayArrowKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class PlayPauseIconLambda implements d2.d_2 {
    public final MutableState isPlaying;

    /**
     * It keeps the state object rather than a boolean, so each composition reads the current
     * value.
     */
    public PlayPauseIconLambda(MutableState isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        int changed = ((Number)changedObject).intValue();
        // It redraws unless the low two bits of changed are 2 and the composer allows skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-368200904, changed, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteEditScreen.kt:658)");
            }

            ImageVector icon;
            // Reading the state during composition makes a change to it recompose this icon with
            // the other glyph.
            if (NoteEditScreenKt.isPlaying(this.isPlaying)) {
                icon = PauseKt.getPause(Icons.INSTANCE.getDefault());
            } else {
                icon = PlayArrowKt.getPlayArrow(Icons.INSTANCE.getDefault());
            }

            String description;
            // The label is chosen from the same state read, so it matches the glyph shown.
            if (NoteEditScreenKt.isPlaying(this.isPlaying)) {
                description = "暂停录音";
            } else {
                description = "播放录音";
            }

            long tint = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
            IconKt.Icon_ww6aTOc(icon, description, (Modifier)null, tint, composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return P1.B_2.a;
    }
}
