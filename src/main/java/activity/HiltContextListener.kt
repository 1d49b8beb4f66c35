/*
 * Marks MainActivity injected on the first context-available callback and sets its
 * settingsRepository from the activity component's singleton preferences provider.
 */
package activity

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.data.model.SettingsRepository
import com.example.ainote.MainActivity
import component.ActivityScopedComponent

/** Injects MainActivity once its context is available, as Hilt's generated activity base does. */
class HiltContextListener(private val activity: MainActivity) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        // The flag is set before the lookup, so later callbacks do nothing and the repository is
        // fetched at most once per activity instance.
        if (!activity.injected) {
            activity.injected = true
            val component = activity.generatedComponent() as ActivityScopedComponent
            activity.settingsRepository = component.singletonComponent.appPreferences.get() as SettingsRepository
        }
    }
}
