package app.data.local

import com.example.ainote.data.local.AppDatabase
import com.example.ainote.data.local.TodoItemDao
import component.ActivityRetainedBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * Application-level component that holds the singleton-scoped providers.
 */
class AppComponent(
    val contextModule: ApplicationContextModule,
) : SingletonComponentBase() {

    val appComponent: AppComponent = this

    // Singleton-scoped providers
    val appDatabase = N1.a_2.a(ComponentProvider(this, 0))
    /**
     * Ids are not in declaration order. Each number must match its branch in
     * ComponentProvider.get(), for example aiApi is 4 and aiRepository is 3.
     */
    val appPreferences = N1.a_2.a(ComponentProvider(this, 1))
    val noteRepository = N1.a_2.a(ComponentProvider(this, 2))
    val httpClient = N1.a_2.a(ComponentProvider(this, 5))
    val jsonFormat = N1.a_2.a(ComponentProvider(this, 6))
    val aiApi = N1.a_2.a(ComponentProvider(this, 4))
    val aiRepository = N1.a_2.a(ComponentProvider(this, 3))
    val dataSource = N1.a_2.a(ComponentProvider(this, 7))
    val offlineSummarizer = N1.a_2.a(ComponentProvider(this, 8))
    val modelManager = N1.a_2.a(ComponentProvider(this, 9))
    val syncManager = N1.a_2.a(ComponentProvider(this, 10))

    /**
     * Goes through appDatabase, so the DAO comes from the same AppDatabase the other providers
     * use.
     */
    fun todoItemDao(): TodoItemDao = (appDatabase.get() as AppDatabase).todoItemDao()

    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        v1.e_2.g
        @Suppress("UNCHECKED_CAST")
        return v1.l_2.m as Set<Boolean>
    }

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        // Activity-retained components get this component so their bindings can reach the
        // singleton providers.
        val component = appComponent
        val builder = ActivityRetainedBuilder()
        builder.singletonComponent = component
        return builder
    }

    override fun serviceComponentBuilder(): ServiceComponentBuilder = ComponentHolder()
}
