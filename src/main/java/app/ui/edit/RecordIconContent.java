/*
 * Draws the content of one button that depends on a boolean state. While the state is true, a
 * BrandProgressBar 24 dp wide is shown with 3 dp as its third argument; otherwise a filled Image
 * icon appears in the theme's primary color. Reading the state during composition subscribes this
 * content to it, so a change of the flag recomposes it and swaps the branch.
 */
package app.ui.edit;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ImageKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.ui.progress.GradientProgressKt;

public final class RecordIconContent implements d2.d_2 {
    public final MutableState isRecording;

    public RecordIconContent(MutableState mutableState) {
        this.isRecording = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int value = ((Number) obj2).intValue();
        // Skips only when the low two bits of the flags equal 2 and the composer allows it;
        // skipToGroupEnd then keeps the slot table in step with the skipped content.
        if ((value & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return P1.B_2.a;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(556920200, value, -1, "com.example.ainote.ui.edit.NoteEditScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NoteEditScreen.kt:930)");
        }
        if (((Boolean) this.isRecording.getValue()).booleanValue()) {
            // Each branch has its own replace-group key, so switching between bar and icon
            // replaces the group instead of reusing the other branch's slots.
            composer.startReplaceGroup(1013133154);
            GradientProgressKt.BrandProgressBar(null, SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(24)), Dp.constructor_impl(3), false, composer, 438, 8);
            composer.endReplaceGroup();
        } else {
            composer.startReplaceGroup(1013379201);
            IconKt.Icon_ww6aTOc(ImageKt.getImage(Icons.INSTANCE.getDefault()), "拍照 / 相册取字", (Modifier) null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU(), composer, 48, 4);
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return P1.B_2.a;
    }
}
