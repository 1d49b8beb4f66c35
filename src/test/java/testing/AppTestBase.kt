package testing

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.local.AppComponent
import app.data.model.AiSettings
import app.data.model.SettingsRepository
import app.data.model.dataStore
import com.example.ainote.AINoteApp
import com.example.ainote.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import app.notes.ui.NoteListViewModel
import repository.NoteRepository

/**
 * Shared ground of the app's tests: empty settings with the consent and onboarding done, the test
 * keystore, the app's own component and repository, MainActivity launched as the launcher starts it,
 * and a MockWebServer that [useOwnKey] / [useRelay] point the AI channel at.
 */
abstract class AppTestBase {
    @get:Rule val compose = createEmptyComposeRule()
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected val component get() = (context as AINoteApp).generatedComponent() as AppComponent
    protected val notes get() = component.noteRepository.get() as NoteRepository
    protected val settingsRepository by lazy { SettingsRepository(context) }
    protected val server by lazy { MockWebServer().also { it.start() } }
    protected var scenario: ActivityScenario<MainActivity>? = null

    // The DataStore lives as long as the test JVM, so each test starts from empty settings.
    @Before fun baseSetUp() = runBlocking {
        TestKeyStore.install()
        // The platform starts the manifest's providers with the app; Robolectric leaves that to
        // the test. ML Kit's (its OCR's InputImage needs it) is started here, once per test JVM.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.example.ainote.mlkitinitprovider")
        }
        context.dataStore.edit { it.clear() }
        // The list's once-per-process sign-in and model prompts are taken as seen (a test of them resets this).
        NoteListViewModel.modelsChecked = true
        NoteListViewModel.modelsLoaded = true
        settings { it.copy(privacyAccepted = true, onboardingDone = true) }
    }

    @After fun baseTearDown() {
        scenario?.close()
        System.clearProperty("ainote.relay.url")
        server.shutdown()
    }

    protected fun settings(change: (AiSettings) -> AiSettings) = runBlocking {
        settingsRepository.saveSettings(change(settingsRepository.settingsFlow.first()))
    }

    /** The own-key channel: base URL, key and model from the settings, the base URL on [server]. */
    protected fun useOwnKey() = settings {
        it.copy(useOwnApiKey = true, apiKey = "test-key", baseUrl = server.url("/v1/").toString(), model = "test-model")
    }

    /** The relay channel: a stored relay token, the relay host pointed at [server]. */
    protected fun useRelay(token: String = "relay-token") {
        System.setProperty("ainote.relay.url", server.url("/").toString().trimEnd('/'))
        settings { it.copy(useOwnApiKey = false, relayToken = token, relayEmail = "me@example.com") }
    }

    protected fun launch(intent: Intent? = null) {
        scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
    }

    /** Starts the app and opens the list's Me tab. */
    protected fun openMeTab() {
        launch()
        waitFor("还没有笔记")
        compose.onNode(hasTestTag("ME")).performClick()
        waitFor("账号与额度")
    }

    protected fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
}
