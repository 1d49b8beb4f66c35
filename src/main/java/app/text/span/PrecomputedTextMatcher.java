/*
 * ContextFormatter whose isPrecomputed check returns true only for android.text.PrecomputedText
 * instances.
 */
package app.text.span;

import android.text.PrecomputedText;

import font.ContextFormatter;

public final class PrecomputedTextMatcher extends ContextFormatter {

    // 判断文本是否为 PrecomputedText
    @Override
    public final boolean isPrecomputed(CharSequence text) {
        return text instanceof PrecomputedText;
    }
}
