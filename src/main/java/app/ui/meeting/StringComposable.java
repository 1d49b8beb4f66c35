/*
 * Saves a text and flags so the Compose runtime can restart one of two text composables. Variant 0
 * renders a PartialBubble from the meeting screen; any other value renders BulletText. Both
 * receive the same adjusted flags.
 */
package app.ui.meeting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import privacy.BulletText;

public final class StringComposable implements d2.d_2 {

    public final int variant;
    public final String text;
    public final int flags;

    public StringComposable(String text, int flags, int variant) {
        this.variant = variant;
        this.text = text;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // The variant is fixed at construction. Only 0 is matched by value; for example, 1 or -1
        // both render BulletText.
        int kind = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) changed).intValue();
        switch (kind) {
            case 0:
                MeetingScreenKt.PartialBubble(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return P1.B_2.a;
            default:
                // Uses the same flag handling as PartialBubble: saved flags ORed with 1, then
                // updateChangedFlags.
                BulletText.render(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return P1.B_2.a;
        }
    }
}
