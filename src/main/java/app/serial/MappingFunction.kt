/*
 * Acts as one function object whose kind, fixed at construction, picks one of many unrelated
 * one-argument mappings. These include pulling text out of XML and HTML fragments, testing archive
 * entry names, hex-formatting bytes, small integer transforms, field getters, a navigation
 * transition, a Compose drawing routine and a few side-effecting actions. invoke casts its
 * argument to the type the chosen branch expects, so a wrong argument type throws
 * ClassCastException. Branches that run only for their effect return Unit, and any kind without
 * its own branch falls to else.
 */
package app.serial

import app.ui.meeting.MeetingSegment
import app.ui.meeting.speakerColors

import android.webkit.WebView

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.example.ainote.data.local.NoteEntity

import java.util.regex.Pattern

import app.theme.AuroraBrushes
import app.theme.MotionTokens

import app.compose.screens.NavLambda

import app.ui.lambdas.AskMessage

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class MappingFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val u = Unit
        when (kind) {
            16 -> {
                val value = it as String
                // Joins the text of every <t> element with newlines; attributes are allowed, but
                // an element whose content holds another tag is not matched. Example: "<t>a</t><t
                // x="1">b</t>" gives "a\nb".
                return Regex("<t[^>]*>([^<]*)</t>").findAll(value).joinToString("\n") { match -> match.groupValues[1] }
            }
            26 -> return (it as MeetingSegment).text
            8 -> {
                val s = it as DrawScope
                val width = s.size.width
                val height = s.size.height
                s.drawRoundRect(
                    AuroraBrushes.buddyBubble,
                    cornerRadius = CornerRadius(width * 0.26f, width * 0.26f)
                )
                val bar = width * 0.075f
                val gap = width * 0.065f
                val levels = listOf(0.30f, 0.52f, 0.78f, 0.52f, 0.30f)
                val total = levels.size * bar + gap * (levels.size - 1)
                // Centres the five bars: with width 100, bar 7.5 and gap 6.5 give a total of 5·7.5
                // + 4·6.5 = 63.5, so drawing starts at x = 18.25. Each bar is also centred
                // vertically at its level's share of the height.
                var x = (width - total) / 2f
                for (l in levels) {
                    val h = height * l
                    s.drawRoundRect(
                        Color.White,
                        topLeft = Offset(x, (height - h) / 2f),
                        size = Size(bar, h),
                        cornerRadius = CornerRadius(bar / 2f, bar / 2f)
                    )
                    x += bar + gap
                }
                return u
            }
            // Turns a line into a markdown unchecked task item, e.g. "milk" becomes "- [ ] milk".
            10 -> return "- [ ] ${(it as String)}"
            28 -> {
                it as AnimatedContentTransitionScope<*>
                return (fadeIn(
                    animationSpec = tween(
                        durationMillis = 400
                    )
                ) + slideInHorizontally(MotionTokens.slideSpec, NavLambda(2) as (Int) -> Int))
            }
            18 -> {
                val value = it as String
                // Takes <t> and <v> elements in document order. A <v> match has an empty first
                // group, so its <v> text is used; blank <t> text falls back to the empty second
                // group. Example: "<t>a</t><v>3</v>" gives "a\n3".
                return Regex("<t[^>]*>([^<]*)</t>|<v>([^<]*)</v>").findAll(value).joinToString("\n") { match ->
                    val t = match.groupValues[1]
                    if (t.isBlank()) match.groupValues[2] else t
                }
            }
            20 -> {
                val match = it as MatchResult
                val t = match.groupValues[1]
                return (if (t.isBlank()) match.groupValues[2] else t)
            }
            14 -> {
                val entry = it as Map.Entry<*, *>
                val html = entry.value as String
                // Replaces each tag with a space, collapses whitespace runs and trims:
                // "<p>a</p><p>b</p>" becomes " a  b ", then "a b".
                return html.replace(Regex("<[^>]+>"), " ")
                    .replace(Regex("\\s+"), " ")
                    .trim()
            }
            5 -> return (it as AskMessage).text
            // Lower-case and zero-padded to two digits; a negative byte such as -1 prints as "ff".
            3 -> return "%02x".format(it as Byte)
            6 -> return (it as NoteEntity).id.toString()
            27 -> return (it as MeetingSegment).text
            // The whole name must match, so "ppt/slides/slide3.xml" is true and
            // "ppt/slides/slide3.xml.rels" is false.
            11 -> return Pattern.compile("ppt/slides/slide\\d+\\.xml").matcher(it as String).matches()
            // Integer division truncates toward zero: 13 gives 2, and -13 gives -2.
            24 -> return it as Int / 6
            23 -> return it as Int / 2
            15 -> return (it as String) == "xl/sharedStrings.xml"
            19 -> {
                val match = it as MatchResult
                return match.groupValues[1]
            }
            12 -> {
                val entry = it as Map.Entry<*, *>
                val html = entry.value as String
                return html.replace(Regex("<[^>]+>"), " ")
                    .replace(Regex("\\s+"), " ")
                    .trim()
            }
            13 -> {
                val name = it as String
                // The checks are case-sensitive: "index.html" passes, but "INDEX.HTML" does not.
                return name.endsWith(".xhtml", false) ||
                    name.endsWith(".html", false) ||
                    name.endsWith(".htm", false)
            }
            17 -> return Pattern.compile("xl/worksheets/sheet\\d+\\.xml")
                .matcher(it as String).matches()
            4 -> return "%02x".format(it as Byte)
            25 -> {
                it as Boolean
                @Suppress("UNUSED_VARIABLE")
                val colors = speakerColors
                return u
            }
            // Int.MIN_VALUE negates to itself because of overflow.
            7 -> return -(it as Int)
            9 -> return it as Int
            21 -> {
                (it as WebView).destroy()
                return u
            }
            22 -> return it as Int / 2
            else -> {
                // The note id argument of the edit route.
                val navArgument = it as NavArgumentBuilder
                navArgument.type = NavType.LongType
                return u
            }
        }
    }
}
