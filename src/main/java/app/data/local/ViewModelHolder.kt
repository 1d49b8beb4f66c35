/*
 * Serves Hilt's view-model map. The builder makes one holder per view model, and each lookup turns
 * the class-to-id table into ViewModelFactoryProvider entries that share this holder and the app
 * component. The builder must receive the SavedStateHandle before build(), and it accepts the
 * lifecycle and drops it.
 */
package app.data.local

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.notes.ui.NoteListViewModel
import app.starmap.MindMapViewModel
import app.ui.cardtree.CardTreeViewModel
import app.ui.compose.WeeklyReportViewModel
import app.ui.edit.NoteEditViewModel
import app.ui.edit.OfflineMinutesViewModel
import app.ui.lambdas.QaViewModel
import app.ui.meeting.MeetingViewModel
import app.ui.settings2.SettingsViewModel
import app.ui.login.LoginViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import datasource.DataSourceModeViewModel
import app.ui.recycle.RecycleBinViewModel
import ui.todo.TodoViewModel
import javax.inject.Provider

/**
 * The view-model component: one per view model created, holding its SavedStateHandle. Its map
 * hands each view model class the ViewModelFactoryProvider id that builds it.
 */
class ViewModelHolder(
    val component: AppComponent,
    val savedStateHandle: SavedStateHandle,
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Each call builds a new map of new providers, and a class missing from providerIds gets no
     * entry, so its view model cannot be created through this map.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        providerIds.mapValues { (_, id) -> ViewModelFactoryProvider(component, this, id) as Provider<ViewModel> }

    /**
     * No view model is registered for assisted creation.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    class Builder(private val component: AppComponent) : ViewModelComponentBuilder {
        private var savedStateHandle: SavedStateHandle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { savedStateHandle = handle }

        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        // The !! throws NullPointerException if savedStateHandle(...) was not called before
        // build().
        override fun build(): ViewModelComponent = ViewModelHolder(component, savedStateHandle!!)
    }

    /**
     * Both tables have the same thirteen classes as keys.
     */
    companion object {
        /** Each id must match its branch in ViewModelFactoryProvider.get(). */
        val providerIds: Map<Class<*>, Int> = mapOf(
            QaViewModel::class.java to 0,
            CardTreeViewModel::class.java to 1,
            DataSourceModeViewModel::class.java to 2,
            LoginViewModel::class.java to 3,
            MeetingViewModel::class.java to 4,
            NoteEditViewModel::class.java to 5,
            NoteListViewModel::class.java to 6,
            OfflineMinutesViewModel::class.java to 7,
            RecycleBinViewModel::class.java to 8,
            SettingsViewModel::class.java to 9,
            MindMapViewModel::class.java to 10,
            TodoViewModel::class.java to 11,
            WeeklyReportViewModel::class.java to 12,
        )

        /**
         * Every registered class maps to true, and this table keeps none of the ids.
         */
        val keys: Map<Class<*>, Boolean> = providerIds.mapValues { true }
    }
}
