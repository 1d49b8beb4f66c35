/*
 * Intercepts rich content committed by an input method. Each commitContent call is first offered
 * to the listener, and it is passed to the wrapped target connection only when the listener
 * declines it.
 */
package app.input;

import app.data.local.ComponentHolder;

import android.os.Bundle;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.compose.foundation.text.input.internal.StatelessInputConnection$commitContentDelegateInputConnection$1;
import androidx.compose.foundation.text.input.internal.StatelessInputConnection$terminalInputConnection$1;

/**
 * Input connection that offers committed content to a listener before passing it on to the target.
 */
public final class ContentCommitInputConnection extends InputConnectionWrapper {

    public final OnCommitContentListener listener;

    public ContentCommitInputConnection(
            final StatelessInputConnection$terminalInputConnection$1 target, 
            final StatelessInputConnection$commitContentDelegateInputConnection$1 listener) {
        // The false flag makes the wrapper non-mutable, so its target cannot be replaced later
        // through setTarget.
        super(target, false);
        this.listener = listener;
    }

    @Override
    public final boolean commitContent(
            final InputContentInfo inputContentInfo, 
            final int flags, 
            final Bundle bundle) {
        final ContentInfoHolder contentInfo;
        // A null content info is handed to the listener as null instead of being wrapped.
        if (inputContentInfo == null) {
            contentInfo = null;
        } else {
            final ComponentHolder holder = new ComponentHolder();
            holder.value = inputContentInfo;
            contentInfo = new ContentInfoHolder(holder);
        }
        // Short-circuit: when the listener returns true the target never sees the content;
        // otherwise the target's result is returned.
        return listener.onCommitContent(contentInfo, flags, bundle) || super.commitContent(inputContentInfo, flags, bundle);
    }
}
