/*
 * Restart lambda for NoteEditScreen. It captures every argument of one NoteEditScreen call plus
 * that call's changed flags. invoke calls NoteEditScreen again with the same values and the
 * Composer it is given, then returns P1.B_2.a.
 */
package app.ui.edit;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AnimatedScreenContent implements d2.d_2 {
    public final d2.a_2 onBack;
    public final d2.a_2 onClose;
    public final d2.d_2 content;
    public final SharedTransitionScope sharedTransitionScope;
    public final AnimatedVisibilityScope animatedVisibilityScope;
    public final NoteEditViewModel viewModel;
    /**
     * Flags of the captured call. invoke sets their lowest bit with changed | 1 and passes the
     * result through updateChangedFlags, as Compose restart lambdas do.
     */
    public final int changed;

    public AnimatedScreenContent(d2.a_2 onBack, d2.a_2 onClose, d2.d_2 content,
            SharedTransitionScope sharedTransitionScope, AnimatedVisibilityScope animatedVisibilityScope,
            NoteEditViewModel viewModel, int changed) {
        this.onBack = onBack;
        this.onClose = onClose;
        this.content = content;
        this.sharedTransitionScope = sharedTransitionScope;
        this.animatedVisibilityScope = animatedVisibilityScope;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        // Only the Composer is used. The second argument is cast to Integer and dereferenced, so
        // null or any other type throws.
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        AnimatedVisibilityScope animatedVisibilityScope = this.animatedVisibilityScope;
        NoteEditViewModel viewModel = this.viewModel;
        NoteEditScreenKt.NoteEditScreen(onBack, onClose, content, sharedTransitionScope, animatedVisibilityScope,
                viewModel, composer, updateChangedFlags);
        return P1.B_2.a;
    }
}
