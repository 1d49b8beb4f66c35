/*
 * Holds the app-wide singletons as lazily built, cached providers, each a ComponentProvider whose
 * numeric id picks what to build. Those providers reach one another back through this component,
 * so any dependency is created on its first get() and reused afterwards. It also creates the
 * builders for activity-retained and service components, and hands the retained builder a
 * reference to this component.
 */
package app.data.local

import com.example.ainote.data.local.AppDatabase
import com.example.ainote.data.local.TodoItemDao
import component.ActivityRetainedBuilder
import dagger.internal.DoubleCheck
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * Application-level component that holds the singleton-scoped providers.
 */
class AppComponent(
    @JvmField val contextModule: ApplicationContextModule,
) : SingletonComponentBase() {

    val appComponent: AppComponent = this

    // Singleton-scoped providers
    val appDatabase = DoubleCheck.provider(ComponentProvider(this, 0))
    val appPreferences = DoubleCheck.provider(ComponentProvider(this, 1))
    val noteRepository = DoubleCheck.provider(ComponentProvider(this, 2))
    val httpClient = DoubleCheck.provider(ComponentProvider(this, 5))
    val jsonFormat = DoubleCheck.provider(ComponentProvider(this, 6))
    val aiApi = DoubleCheck.provider(ComponentProvider(this, 4))
    val aiRepository = DoubleCheck.provider(ComponentProvider(this, 3))
    val dataSource = DoubleCheck.provider(ComponentProvider(this, 7))
    val offlineSummarizer = DoubleCheck.provider(ComponentProvider(this, 8))
    val modelManager = DoubleCheck.provider(ComponentProvider(this, 9))
    val syncManager = DoubleCheck.provider(ComponentProvider(this, 10))

    /**
     * Goes through the shared database provider, so the first call builds the database; every call
     * then asks that one instance for its DAO.
     */
    fun todoItemDao(): TodoItemDao = (appDatabase.get() as AppDatabase).todoItemDao()

    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        // Empty: Hilt's fragment context fix stays on, its default.
        return emptySet()
    }

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        val component = appComponent
        val builder = ActivityRetainedBuilder()
        // The new builder carries this component so its children resolve singletons from here.
        // Each call returns a fresh builder.
        builder.singletonComponent = component
        return builder
    }

    override fun serviceComponentBuilder(): ServiceComponentBuilder = ComponentHolder()
}
