/*
 * Starts MainActivity the way the manifest does, with the real application and its DataStore, and
 * walks the first-start path: privacy consent, onboarding, the optional PIN lock, then the note
 * list. Settings are cleared before each test. Where a test needs a later screen, the settings are
 * seeded through SettingsRepository before launch. A note id passed as an intent extra is checked
 * on both the launch intent and a repeated onNewIntent.
 */
package com.example.ainote

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.data.local.AppComponent
import app.data.model.SettingsRepository
import app.data.model.dataStore
import com.example.ainote.data.local.NoteEntity
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.NoteRepository

/** The start as the manifest runs it: AINoteApp, MainActivity, consent, onboarding, lock, list. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * createEmptyComposeRule attaches to whatever activity the scenario launches, since each test
     * starts MainActivity itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var scenario: ActivityScenario<MainActivity>? = null

    // The DataStore lives as long as the test JVM, so each test starts from empty settings.
    @Before fun clearSettings() = runBlocking { context.dataStore.edit { it.clear() }; Unit }

    /**
     * Closing the scenario after each test keeps an activity from outliving it.
     */
    @After fun close() { scenario?.close() }

    private fun start() { scenario = ActivityScenario.launch(MainActivity::class.java) }

    /**
     * Matches substrings, so a marker may be part of a longer text.
     */
    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun consentThenOnboardingThenListAndASecondStartGoesStraightToTheList() {
        start()
        waitFor("同意并继续")
        compose.onNodeWithText("同意并继续").performClick()
        waitFor("跳过")
        compose.onNodeWithText("跳过").performClick()
        waitFor("还没有笔记")
        // The next start reads the settings once; it comes after the choice is stored.
        compose.waitUntil(60_000) { runBlocking { SettingsRepository(context).settingsFlow.first().onboardingDone } }
        scenario!!.close()
        start()
        waitFor("还没有笔记")
        compose.onNodeWithText("同意并继续").assertDoesNotExist()
        compose.onNodeWithText("跳过").assertDoesNotExist()
    }

    @Test
    fun declineFirstAsksForConsentThenLeaves() {
        start()
        waitFor("不同意并退出")
        compose.onNodeWithText("不同意并退出").performClick()
        waitFor("需要同意隐私政策才能继续使用本应用。")
        compose.onNodeWithText("退出应用").performClick()
        compose.waitForIdle()
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun backOnTheFullPolicyReturnsToTheConsent() {
        start()
        waitFor("查看完整隐私政策")
        compose.onNodeWithText("查看完整隐私政策").performClick()
        // Waits for the back button's content description as the sign that the full policy page is
        // showing.
        compose.waitUntil(60_000) { compose.onAllNodes(hasContentDescription("返回")).fetchSemanticsNodes().isNotEmpty() }
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("同意并继续")
        scenario!!.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun aNoteIdSentTwiceOpensTheNoteTwice() {
        val id = runBlocking {
            val repo = SettingsRepository(context)
            // Consent and onboarding are marked done, so the launch intent goes straight past them
            // to the note.
            repo.saveSettings(repo.settingsFlow.first().copy(privacyAccepted = true, onboardingDone = true))
            // The note repository comes from the application's generated component and is cast to
            // its concrete type so a note can be inserted.
            val notes = ((context as AINoteApp).generatedComponent() as AppComponent).noteRepository.get() as NoteRepository
            notes.insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划"))
        }
        val intent = Intent(context, MainActivity::class.java).putExtra("top.ainote.app.extra.NOTE_ID", id)
        // The editor counts as open when an editable field holds the note's content.
        val inEditor = { compose.onAllNodes(hasSetTextAction() and hasText("讨论下周发布计划")).fetchSemanticsNodes().isNotEmpty() }
        scenario = ActivityScenario.launch(intent)
        compose.waitUntil(60_000, inEditor)
        compose.mainClock.advanceTimeBy(1_000)
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(60_000) { !inEditor() }
        // Delivering the same intent again through onNewIntent must reopen the editor, so a
        // repeated id is not ignored.
        scenario!!.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
        compose.waitUntil(60_000, inEditor)
    }

    @Test
    fun aPinLockOpensOnlyWithTheRightPin() {
        runBlocking {
            val repo = SettingsRepository(context)
            // Stores the PIN as the lowercase-hex SHA-256 of its text, with two hex digits per
            // byte.
            val hash = MessageDigest.getInstance("SHA-256").digest("1234".toByteArray()).joinToString("") { "%02x".format(it) }
            repo.saveSettings(repo.settingsFlow.first().copy(privacyAccepted = true, onboardingDone = true, appLockPinHash = hash))
        }
        start()
        waitFor("输入 PIN 码解锁")
        compose.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("0000")
        compose.onNodeWithText("解锁").performClick()
        waitFor("PIN 码错误")
        // Replacing the wrong entry with 1234 unlocks the app and shows the empty list.
        compose.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextReplacement("1234")
        compose.onNodeWithText("解锁").performClick()
        waitFor("还没有笔记")
    }
}
