/*
 * Hosts the Compose note UI and passes note ids from launch and relaunch intents into a state flow
 * that NoteApp observes. onCreate first runs the base creation and wires Hilt's saved-state
 * holder, then reads the intent, picks the display mode with the highest refresh rate and sets the
 * content. A lazily built component manager supplies both the generated component and the
 * view-model factory, and onDestroy clears the saved-state holder.
 */
package com.example.ainote

import activity.HiltContextListener
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.flow.MutableStateFlow
import app.data.model.SettingsRepository
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {

    @Inject lateinit var settingsRepository: SettingsRepository

    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    /**
     * Volatile so that the double-checked locking in componentManager sees a manager published by
     * another thread; the lock ensures it is built at most once.
     */
    @Volatile private var componentManagerCache: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    var injected = false

    init {
        addOnContextAvailableListener(HiltContextListener(this))
    }

    /**
     * Zero means no note was requested; only positive ids from intents replace it.
     */
    private val noteIdFlow = MutableStateFlow(0L)

    override fun componentManager(): ActivityComponentManager {
        if (componentManagerCache == null) {
            synchronized(componentManagerLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = ActivityComponentManager(this)
                }
            }
        }
        return componentManagerCache!!
    }

    private fun handleNoteIdIntent(intent: Intent?) {
        // A null intent or a missing extra both yield 0, and zero or negative ids are ignored, so
        // the flow keeps its last value.
        val id = intent?.getLongExtra("top.ainote.app.extra.NOTE_ID", 0L) ?: 0L
        if (id > 0) noteIdFlow.value = id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initHiltAndSavedState(savedInstanceState)
        handleNoteIdIntent(intent)
        // Prefer the display mode with the highest refresh rate.
        val display = (if (Build.VERSION.SDK_INT >= 30) this.display else null) ?: windowManager.defaultDisplay
        // The mode list can be empty, in which case maxByOrNull gives null and the window keeps
        // its current mode.
        val bestMode = display?.supportedModes?.maxByOrNull { it.refreshRate }
        if (bestMode != null) {
            window.attributes = window.attributes.apply { preferredDisplayModeId = bestMode.modeId }
        }
        enableEdgeToEdge()
        setContent {
            NoteApp(noteIdFlow)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    private fun initHiltAndSavedState(savedInstanceState: Bundle?) {
        // This is the activity's base onCreate, so it has to run before onCreate reads the intent
        // or sets content.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager().savedStateHandleHolder
            // The default view-model creation extras are given to the holder only when it reports
            // itself invalid.
            if (savedStateHandleHolder!!.isInvalid) {
                savedStateHandleHolder!!.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Relaunches into the running activity land here. NoteApp consumes each id it opens, so
        // an id equal to the last one opens again.
        handleNoteIdIntent(intent)
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
