/*
 * One function object whose kind selects among unrelated small behaviours: navigation argument
 * defaults, slide offsets, screen transitions, popUpTo options, WebView teardown, and regex checks
 * and text extraction over archive entry names and XML. Callers cast an instance to the function
 * type they need. The cast is unchecked, so a mismatched kind and type fails with a
 * ClassCastException only when invoked. The transition kinds build new instances for their
 * offsets, so kinds 1, 3 and 7 must remain Int-to-Int functions.
 */
package app.compose.screens

import android.webkit.WebView
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import app.theme.MotionTokens
import com.example.ainote.data.local.NoteEntity

class NavLambda(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // The argument kinds set the type and default on the builder, and the block yields
            // Unit.
            0 -> (p1 as NavArgumentBuilder).run {
                        type = NavType.BoolType
                        defaultValue = false
                    }
            // The offset kinds take the full width and use integer division, which truncates
            // toward zero. For a width of 1080, kind 1 gives -108, kind 2 gives 108, kind 3 gives
            // 67 and kind 7 gives -67.
            1 -> -(p1 as Int) / 10
            2 -> (p1 as Int) / 10
            3 -> (p1 as Int) / 16
            // The forward exit fades over 300 ms while sliding left by a sixteenth of the width
            // (kind 7).
            4 -> fadeOut(animationSpec = tween<Float>(durationMillis = 300)).plus(
                slideOutHorizontally(animationSpec = MotionTokens.slideSpec, targetOffsetX = NavLambda(7) as (Int) -> Int)
            )
            // The pop enter fades in over 400 ms while sliding in from a tenth of the width on the
            // left (kind 1).
            5 -> fadeIn(animationSpec = tween<Float>(durationMillis = 400)).plus(
                slideInHorizontally(animationSpec = MotionTokens.slideSpec, initialOffsetX = NavLambda(1) as (Int) -> Int)
            )
            // The pop exit slides right by a sixteenth of the width (kind 3) while fading out over
            // 300 ms.
            6 -> fadeOut(animationSpec = tween<Float>(durationMillis = 300)).plus(
                slideOutHorizontally(animationSpec = MotionTokens.slideSpec, targetOffsetX = NavLambda(3) as (Int) -> Int)
            )
            7 -> -(p1 as Int) / 16
            8 -> (p1 as NavArgumentBuilder).run {
                        type = NavType.StringType
                        defaultValue = ""
                    }
            9 -> (p1 as NavArgumentBuilder).run {
                        type = NavType.LongType
                        defaultValue = 0L
                    }
            10 -> (p1 as NavArgumentBuilder).run {
                        type = NavType.LongType
                        defaultValue = 0L
                    }
            11 -> (p1 as NavArgumentBuilder).run {
                        type = NavType.StringType
                        defaultValue = "full"
                    }
            // Removes onboarding from the back stack inclusively, so Back never returns to it.
            12 -> (p1 as NavOptionsBuilder).run {
                        popUpTo("onboarding", NavLambda(13) as PopUpToBuilder.() -> Unit)
                    }
            13 -> (p1 as PopUpToBuilder).run { inclusive = true }
            // Kinds 14 and 15 do the same thing, since kinds 16 and 17 both set inclusive.
            14 -> (p1 as NavOptionsBuilder).run {
                        popUpTo("meeting", NavLambda(17) as PopUpToBuilder.() -> Unit)
                    }
            15 -> (p1 as NavOptionsBuilder).run {
                        popUpTo("meeting", NavLambda(16) as PopUpToBuilder.() -> Unit)
                    }
            16 -> (p1 as PopUpToBuilder).run { inclusive = true }
            17 -> (p1 as PopUpToBuilder).run { inclusive = true }
            18 -> {} // p1 is a String
            19 -> (p1 as WebView).destroy()
            20 -> {
                // In an alternation, the group of the branch that did not match is an empty
                // string. For "<v>42</v>", group 1 is "" and group 2 is "42", so ifBlank picks 42.
                val match = p1 as MatchResult
                // Prefer <t> text (shared strings / inline); fall back to <v> cell value
                val t = match.groupValues[1]; t.ifBlank { match.groupValues[2] }
            }
            21 -> (p1 as MatchResult).groupValues[1]
            // matches() must cover the whole name, so "ppt/slides/slide12.xml" passes but
            // "ppt/slides/_rels/slide1.xml.rels" does not.
            22 -> Regex("ppt/slides/slide\\d+\\.xml").matches(p1 as String)
            23 -> (p1 as String) == "xl/sharedStrings.xml"
            // Joins the text of each t element, one per line. An element with nested tags fails
            // [^<]* and is skipped, so "<t>A</t><t x=\"1\">B</t>" gives "A\nB".
            24 -> Regex("<t[^>]*>([^<]*)</t>").findAll(p1 as String).joinToString("\n") { m -> m.groupValues[1] }
            25 -> Regex("xl/worksheets/sheet\\d+\\.xml").matches(p1 as String)
            26 -> Regex("<t[^>]*>([^<]*)</t>|<v>([^<]*)</v>").findAll(p1 as String).joinToString("\n") { m -> val t = m.groupValues[1]; t.ifBlank { m.groupValues[2] } }
            27 -> {
                // The suffix check is case-sensitive, so "page.HTML" is rejected.
                val name = p1 as String
                name.endsWith(".xhtml") || name.endsWith(".html") || name.endsWith(".htm")
            }
            // Any kind not listed, including negative numbers, falls to the last branch, which
            // expects a NoteEntity and returns its id.
            28 -> {} // p1 is a Boolean
            else -> (p1 as NoteEntity).id
        }
    }
}
