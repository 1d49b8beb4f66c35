package app.data.local

import android.app.Application
import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * Creates the application component for AINoteApp's component manager, and builds service
 * components (the app has no services, so they hold nothing).
 */
class ComponentHolder(
    private val application: Application? = null,
    private val unused: Boolean = false,
) : ComponentSupplier, ServiceComponentBuilder {

    override fun get(): Any = AppComponent(ApplicationContextModule(application!!))

    override fun service(service: Service): ServiceComponentBuilder = this

    override fun build(): ServiceComponent = object : ServiceComponent {}
}
