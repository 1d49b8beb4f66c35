package app.notes.ui

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.local.AppComponent
import app.data.model.SettingsRepository
import app.data.model.dataStore
import com.example.ainote.AINoteApp
import com.example.ainote.MainActivity
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.NoteRepository

/** The home screen over the app's own repository: it lists the notes and opens one. */
@RunWith(RobolectricTestRunner::class)
class NoteListTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun setUp() = runBlocking {
        context.dataStore.edit { it.clear() }
        val settings = SettingsRepository(context)
        settings.saveSettings(settings.settingsFlow.first().copy(privacyAccepted = true, onboardingDone = true))
        val component = (context as AINoteApp).generatedComponent() as AppComponent
        (component.noteRepository.get() as NoteRepository).insert(NoteEntity(title = "周会记录", content = "讨论下周发布计划"))
        Unit
    }

    @After fun close() { scenario?.close() }

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun listsTheNotesAndOpensOne() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("周会记录")
        compose.onAllNodes(hasText("周会记录"))[0].performClick()
        waitFor("讨论下周发布计划")
    }
}
