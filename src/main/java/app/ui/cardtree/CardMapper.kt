/*
 * Maps one untyped value to a result through one of eight conversions, picked by the fixed kind
 * code, so an instance can be passed wherever a (Any?) -> Any? function is expected. Each branch
 * casts its argument to the type it needs, so a mismatched argument throws ClassCastException. Any
 * code outside 0..7 returns the argument unchanged. Some branches read data, one changes a
 * graphics layer in place, and the rest hand off to AiRepository or NumberProvenanceGuard.
 */
package app.ui.cardtree

import androidx.compose.ui.graphics.GraphicsLayerScope
import com.example.ainote.data.ai.AiRepository
import com.example.ainote.data.llm.NumberProvenanceGuard
import com.example.ainote.data.local.CardEntity

class CardMapper(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> mapT0(p1)
            1 -> mapT1(p1)
            2 -> mapT2(p1)
            3 -> mapT3(p1)
            4 -> mapT4(p1)
            5 -> mapT5(p1)
            6 -> mapT6(p1)
            7 -> mapT7(p1)
            else -> p1
        }
    }

    private fun mapT0(p1: Any?): Any? {
        val card = p1 as CardEntity
        return card.id
    }

    private fun mapT1(p1: Any?): Any? {
        val scope = p1 as GraphicsLayerScope
        // Dims the layer to 60% opacity and shrinks it to 92% on both axes, and always returns
        // Unit.
        scope.alpha = 0.6f
        scope.scaleX = 0.92f
        scope.scaleY = 0.92f
        return Unit
    }

    private fun mapT2(p1: Any?): Any? {
        val entry = p1 as Pair<*, *>
        return AiRepository.toPrompt(entry)
    }

    private fun mapT3(p1: Any?): Any? {
        val match = p1 as MatchResult
        return NumberProvenanceGuard.toNumberMatch(match)
    }

    private fun mapT4(p1: Any?): Any? {
        // Only the Triple class is checked at runtime, so a wrong element type fails later, where
        // an element is used.
        @Suppress("UNCHECKED_CAST")
        val item = p1 as Triple<Int, String, String>
        return NumberProvenanceGuard.hasMultipleDigits(item)
    }

    private fun mapT5(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val item = p1 as Triple<Int, String, String>
        return NumberProvenanceGuard.toViolation(item)
    }

    private fun mapT6(p1: Any?): Any? {
        // This branch never casts, so it accepts any argument, including null.
        return p1 == null
    }

    private fun mapT7(p1: Any?): Any? {
        val element = p1 as kotlin.coroutines.CoroutineContext.Element
        // Returns null when the context element is not a CoroutineDispatcher.
        return element as? kotlinx.coroutines.CoroutineDispatcher
    }
}
