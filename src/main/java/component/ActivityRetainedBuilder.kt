/*
 * Implements Hilt's activity-retained and activity component interfaces directly, as a chain of
 * builders running from the app component down to the view-model factory. ActivityRetainedBuilder
 * needs singletonComponent assigned before build(). Each build passes that AppComponent to a
 * RetainedComponent, whose activity builder passes it on to an ActivityScopedComponent. That last
 * component answers Hilt's view-model entry points with the keys and component builder held by
 * ViewModelHolder, so hiltViewModel() resolves view models against the app component.
 */
package component

import android.app.Activity
import app.data.local.AppComponent
import app.data.local.ViewModelHolder
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent

/** Builds the activity-retained component, which outlives configuration changes. */
class ActivityRetainedBuilder : ActivityRetainedComponentBuilder {
    /**
     * Being lateinit, build() throws UninitializedPropertyAccessException if this was never
     * assigned.
     */
    lateinit var singletonComponent: AppComponent

    /**
     * The holder is not kept; returning this lets Hilt's chained builder calls go on.
     */
    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this

    override fun build(): ActivityRetainedComponent = RetainedComponent(singletonComponent)
}

/** The activity-retained component: its lifecycle, and the builder of activity components. */
class RetainedComponent(val singletonComponent: AppComponent) :
    ActivityRetainedComponent,
    GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * Made once per retained component, so each component reports its own lifecycle to Hilt.
     */
    private val lifecycle = ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    /**
     * Returns a new builder on each call, so separate builds share no builder state.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        private var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity }

        override fun build(): ActivityComponent = ActivityScopedComponent(singletonComponent)
    }
}

/** The activity component: the view-model factory that hiltViewModel() and the activity use. */
class ActivityScopedComponent(val singletonComponent: AppComponent) :
    ActivityComponent,
    GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    /**
     * Hilt's view-model factory is made from the two methods below. The keys tell it which
     * view-model classes it creates, and the builder makes the component that provides them.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)

    override fun getViewModelKeys(): Map<Class<*>, Boolean> = ViewModelHolder.keys

    /**
     * A fresh builder on each call, always over the same app component.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ViewModelHolder.Builder(singletonComponent)
}
