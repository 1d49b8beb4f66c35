/*
 * Draws one of several pieces of Compose content, chosen by caseInfo, from a receiver scope, a
 * Composer and an Int of change flags, using the two captured values state0 and state1. Cases 0
 * and 5 wrap text content in a SelectionContainer. Case 1 lays out three NavigationBarItems that
 * switch among ListUiState tabs. Cases 2 and 3 show a GlassCard banner, case 4 renders a send-code
 * button label from two states, and every other value wraps settings content in StaggeredEntrance.
 * Click callbacks are kept in the composer's remembered slots inside keyed replace groups, so they
 * survive recomposition.
 */
package app.ui.edit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import app.data.local.ComponentHolder
import app.notes.ui.ImportedNoteBannerLambda
import app.notes.ui.ListUiState
import app.notes.ui.NavigateAction
import app.notes.ui.NoteListBannerLambda
import app.notes.ui.NoteListSingletons
import app.notes.ui.NoteListViewModel
import app.ui.common.ClickCallbackLambda
import app.ui.compose.ReportBodyTextLambda
import app.ui.compose.SuccessState
import app.ui.progress.GlassCard
import app.ui.progress.StaggeredEntrance
import app.ui.settings2.SettingsSectionContent
import app.ui.settings2.SettingsViewModel

/**
 * 多个界面共用的 Composable 内容 lambda，按 [caseInfo] 选择要绘制的内容：
 * AI 输出卡片正文、底部导航栏、笔记列表中的两个提示卡片、验证码按钮文字、周报正文以及外观设置页内容。
 */
@Suppress("UNCHECKED_CAST")
internal class ComposeSlotLambda(
    val caseInfo: Int,
    val state0: Any?,
    val state1: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /** 捕获值按相反顺序传入的重载，布尔参数只用于区分两个构造函数。 */
    constructor(caseInfo: Int, state1: Any?, reversed: Boolean, state0: Any?) : this(caseInfo, state0, state1)

    /**
     * obj is the receiver scope, obj2 the Composer and obj3 the change-flags Int. Each case casts
     * state0 and state1 to a different pair of types, so a caseInfo paired with the wrong captured
     * values fails with ClassCastException. Every branch returns Unit.
     */
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        when (caseInfo) {
            0 -> {
                val columnScope = obj as ColumnScope
                val composer = obj2 as Composer
                var changedFlags = (obj3 as Number).toInt()
                // When neither bit of mask 6 is set, the caller left the scope's change state
                // open, so the composer is asked: 4 means changed and 2 means unchanged. For
                // example, flags 16 with an equal scope become 18.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(columnScope)) 4 else 2)
                }
                // Mask 19 covers bits 1, 2 and 16, and drawing is skipped only when exactly 2 and
                // 16 are set and the composer is skipping. Flags 18 skip, while 19 (bit 1 set) or
                // 20 (scope changed) draw again.
                if ((changedFlags and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val componentHolder = state0 as ComponentHolder
                    val outputState = state1 as State<*>
                    // The content built by AiOutputLambda from the holder and the output state is
                    // placed in a SelectionContainer so its text can be selected. The inner lambda
                    // is remembered under a fixed key, so recompositions reuse it.
                    SelectionContainer(null, rememberComposableLambda(-1914474453, true, AiOutputLambda(columnScope, componentHolder, outputState), composer, 54), composer, 48, 1)
                }
            }
            1 -> {
                val rowScope = obj as RowScope
                val composer = obj2 as Composer
                var changedFlags = (obj3 as Number).toInt()
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if (composer.changed(rowScope)) 4 else 2)
                }
                if ((changedFlags and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val selectedTab = state0 as ListUiState
                    val onTabSelected = state1 as (ListUiState) -> Unit
                    // Each of the three items is selected when selectedTab equals its own
                    // ListUiState value, so at most one item is highlighted.
                    val notesSelected = selectedTab == ListUiState.NOTES
                    // Separate replace groups with distinct keys give each item its own remembered
                    // slot, so the three click callbacks never read each other's stored value.
                    composer.startReplaceGroup(1902953904)
                    val clickChanged = composer.changed(onTabSelected)
                    var notesClick = composer.rememberedValue()
                    // The callback is rebuilt only when onTabSelected changed or nothing is stored
                    // yet. Otherwise the stored instance is reused, so the item does not receive a
                    // new lambda on every recomposition.
                    if (clickChanged || notesClick == Composer.Empty) {
                        notesClick = NavigateAction(onTabSelected, 5)
                        composer.updateRememberedValue(notesClick)
                    }
                    composer.endReplaceGroup()
                    // Keeps the row scope's change bits (mask 14) and ORs in a fixed set of flags.
                    // The same value is passed to all three items.
                    val itemFlags = (changedFlags and 14) or 1575936
                    NavigationBarItem(rowScope, notesSelected, notesClick as () -> Unit, NoteListSingletons.notesIcon, null, false, NoteListSingletons.notesLabel, false, null, null, composer, itemFlags, 472)
                    val featuresSelected = selectedTab == ListUiState.FEATURES
                    composer.startReplaceGroup(1902961971)
                    val clickChanged2 = composer.changed(onTabSelected)
                    var featuresClick = composer.rememberedValue()
                    // Same rule as the notes item, in its own group but keyed on the same
                    // onTabSelected.
                    if (clickChanged2 || featuresClick == Composer.Empty) {
                        featuresClick = NavigateAction(onTabSelected, 6)
                        composer.updateRememberedValue(featuresClick)
                    }
                    composer.endReplaceGroup()
                    NavigationBarItem(rowScope, featuresSelected, featuresClick as () -> Unit, NoteListSingletons.featuresIcon, null, false, NoteListSingletons.featuresLabel, false, null, null, composer, itemFlags, 472)
                    val meSelected = selectedTab == ListUiState.ME
                    composer.startReplaceGroup(1902969933)
                    val clickChanged3 = composer.changed(onTabSelected)
                    var meClick = composer.rememberedValue()
                    if (clickChanged3 || meClick == Composer.Empty) {
                        meClick = NavigateAction(onTabSelected, 7)
                        composer.updateRememberedValue(meClick)
                    }
                    composer.endReplaceGroup()
                    NavigationBarItem(rowScope, meSelected, meClick as () -> Unit, NoteListSingletons.meIcon, null, false, NoteListSingletons.meLabel, false, null, null, composer, itemFlags, 472)
                }
            }
            2 -> {
                // Neither the scope nor obj3 is read in this case, so there is no skip test and
                // the card is always drawn again.
                val animatedVisibilityScope = obj as AnimatedVisibilityScope
                val composer = obj2 as Composer
                composer.startReplaceGroup(907337461)
                var cardClick = composer.rememberedValue()
                // Remembered without a key, so the click callback is built once for this group and
                // kept while the group stays in the composition.
                if (cardClick == Composer.Empty) {
                    cardClick = ClickCallbackLambda(6)
                    composer.updateRememberedValue(cardClick)
                }
                composer.endReplaceGroup()
                val noteListViewModel = state0 as NoteListViewModel
                val bannerState = state1 as MutableState<*>
                // The card's content lambda captures the view model and the banner's MutableState.
                GlassCard(null, cardClick as () -> Unit, null, 0L, rememberComposableLambda(1721069230, true, ImportedNoteBannerLambda(noteListViewModel, bannerState), composer, 54), composer, 24624, 13)
            }
            3 -> {
                val animatedVisibilityScope = obj as AnimatedVisibilityScope
                val composer = obj2 as Composer
                // Same structure as case 2, but with a different group key, a different content
                // lambda and a read-only State, so the two banners keep separate remembered
                // callbacks.
                composer.startReplaceGroup(907376533)
                var cardClick = composer.rememberedValue()
                if (cardClick == Composer.Empty) {
                    cardClick = ClickCallbackLambda(6)
                    composer.updateRememberedValue(cardClick)
                }
                composer.endReplaceGroup()
                val bannerState = state1 as State<*>
                val noteListViewModel = state0 as NoteListViewModel
                GlassCard(null, cardClick as () -> Unit, null, 0L, rememberComposableLambda(1234504421, true, NoteListBannerLambda(noteListViewModel, bannerState), composer, 54), composer, 24624, 13)
            }
            4 -> {
                val rowScope = obj as RowScope
                val composer = obj2 as Composer
                val changedFlags = (obj3 as Number).toInt()
                // Only bits 1 and 16 are checked because the row scope is not read: flags 16 with
                // a skipping composer skip, and 17 redraws.
                if ((changedFlags and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val sendingState = state1 as State<*>
                    val countdownState = state0 as State<*>
                    // The label is chosen in order: sending gives "发送中…", otherwise a countdown
                    // above 0 gives "Ns 后重发", and otherwise "发送验证码". For example, sending false
                    // with countdown 42 gives "42s 后重发" in onSurfaceVariant, and countdown 0 gives
                    // the send label in primary. The colour depends only on the countdown.
                    Text(if (sendingState.value as Boolean) "发送中…" else if ((countdownState.value as Number).toInt() > 0) "${(countdownState.value as Number).toInt()}s 后重发" else "发送验证码", null, if ((countdownState.value as Number).toInt() > 0) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.primary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
                }
            }
            5 -> {
                val columnScope = obj as ColumnScope
                val composer = obj2 as Composer
                val changedFlags = (obj3 as Number).toInt()
                // Same skip test as case 4; the column scope is not read.
                if ((changedFlags and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val componentHolder = state0 as ComponentHolder
                    val successState = state1 as SuccessState
                    // The report body built from the success state and the holder is made
                    // selectable, as in case 0.
                    SelectionContainer(null, rememberComposableLambda(1731359223, true, ReportBodyTextLambda(successState, componentHolder), composer, 54), composer, 48, 1)
                }
            }
            else -> {
                // Reached for caseInfo 6 and for any other value outside 0 to 5, negatives
                // included.
                val columnScope = obj as ColumnScope
                val composer = obj2 as Composer
                val changedFlags = (obj3 as Number).toInt()
                if ((changedFlags and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val settingsViewModel = state0 as SettingsViewModel
                    val settingsState = state1 as State<*>
                    // The settings section content, built from the view model and the settings
                    // state, is wrapped in StaggeredEntrance.
                    StaggeredEntrance(0, null, rememberComposableLambda(1439235932, true, SettingsSectionContent(settingsViewModel, settingsState, 1), composer, 54), composer, 390, 2)
                }
            }
        }
        return Unit
    }
}
