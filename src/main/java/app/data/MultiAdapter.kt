/*
 * Wraps two untyped slots, primary and secondary, behind many unrelated interface roles: a
 * Retrofit body converter, call adapter and callback forwarder, a component builder, a span
 * applier, an SQL query with argument binding, and lookups that read service meta-data from the
 * package manager. The constructor or setter that filled the slots decides which methods work,
 * because each method casts the slots to the types it needs. An instance used in the wrong role
 * throws ClassCastException. Some methods also write back into a slot, caching a backend map, a
 * lazily created spannable or collected annotations, so those results persist across calls on the
 * same instance.
 */
package app.data

import app.http.HttpBody
import app.http.RawResponse

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.Log

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery

import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

import java.lang.annotation.Annotation
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.U_2
import retrofit2.j_2
import retrofit2.w

import app.text.span.SpanApplier
import app.text.span.GlyphSpan
import app.text.span.GlyphRasterizer
import app.text.span.SpannableWrapper

import app.data.local.ComponentHolder
import app.data.local.AppComponent
import app.data.local.AppComponentRetained
import app.data.local.entity.MetadataEntry

import app.db.CursorListener
import app.db.StatementBinder

import app.channel.ChannelScope
import app.channel.ChannelSink
import app.components.LazyRegistrar
import app.components.PendingTask
import app.di.BuilderChecks
import app.fonts.FailureNotifier
import app.fonts.TypefaceResult
import app.format.DecodeStrategy
import app.json.JsonFormat
import app.tasks.CallbackTask

class MultiAdapter : ActivityRetainedComponentBuilder, Converter<Any, Any>, SpanApplier, CallAdapter<Any?, Any>, Callback<Any?>, CursorListener {
    /**
     * Reassigned after construction by savedStateHandleHolder, applySpan, createBackend and
     * addAnnotation; every other method only reads the slots.
     */
    var primary: Any?
    var secondary: Any?
    constructor(buffer: Any?) { primary = null; secondary = buffer }
    constructor() { primary = null; secondary = null }
    constructor(value: Any?, convert: Any?) { primary = convert; secondary = value }
    /**
     * Pairs a call with a callback for handleResponse and notifyFailure, which read them back as w
     * and Callback.
     */
    constructor(delegate: Call<Any?>, callback: Callback<Any?>) { primary = delegate; secondary = callback }
    /**
     * A null args array is allowed; bindArguments then binds nothing.
     */
    constructor(query: String, args: Array<Any?>?) { primary = args; secondary = query }
    constructor(query: String) { primary = null; secondary = query }
    constructor(tables: Array<String>, channel: ChannelScope) { primary = channel; secondary = tables }

    /**
     * Stores the holder in primary and returns this for chaining; build passes that holder to
     * BuilderChecks.requireSet before creating the component.
     */
    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedComponentBuilder { primary = savedStateHandleHolder; return this }

    /**
     * Reads the body as text, where !! throws NullPointerException on a null text, then decodes it
     * with the JsonFormat held as the holder's delegate, passing the DecodeStrategy kept in
     * secondary.
     */
    override fun convert(value: Any): Any? {
        val body = value as HttpBody
        val holder = primary as ComponentHolder
        val loader = secondary as DecodeStrategy
        val text = body.text()!!
        return (holder.delegate as JsonFormat).decode(text, loader)
    }

    /**
     * A null executor returns the call unchanged; otherwise the call is wrapped in j_2 together
     * with that executor.
     */
    override fun adapt(call: Call<Any?>): Any { val executor = primary as Executor?; return if (executor != null) j_2(executor, call) else call }

    @Suppress("UNCHECKED_CAST")
    fun handleResponse(rawResponse: RawResponse) {
        val call = primary as w<Any?>
        val response = try {
            call.c(rawResponse)
        } catch (t: Throwable) {
            U_2.r(t)
            notifyFailure(t)
            return
        }
        try {
            (secondary as Callback<Any?>).onResponse(call, response)
        } catch (t: Throwable) {
            U_2.r(t)
            t.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) { (primary as j_2<*>).e.execute(CallbackTask(this, secondary as Callback<Any?>?, response, 9)) }

    @Suppress("UNCHECKED_CAST")
    fun notifyFailure(error: Throwable) { try { (secondary as Callback<Any?>).onFailure(primary as w<Any?>?, error) } catch (t: Throwable) { U_2.r(t); t.printStackTrace() } }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call<Any?>, t: Throwable) { (primary as j_2<*>).e.execute(CallbackTask(this, secondary as Callback<Any?>?, t, 10)) }

    override fun responseType(): Type { return secondary as Type }

    /**
     * Builds the retained component from the AppComponent in secondary, after the holder set
     * through savedStateHandleHolder has been passed to BuilderChecks.requireSet.
     */
    override fun build(): ActivityRetainedComponent { BuilderChecks.requireSet(primary as SavedStateHandleHolder?, SavedStateHandleHolder::class.java); return AppComponentRetained(secondary as AppComponent) }

    @Suppress("UNCHECKED_CAST")
    fun toMetadataEntry(): MetadataEntry {
        val properties = primary as HashMap<Class<out Annotation>, Annotation>?
        val map: Map<Class<out Annotation>, Annotation> =
            if (properties == null) Collections.emptyMap() else Collections.unmodifiableMap(HashMap(properties))
        return MetadataEntry(secondary as String, map)
    }

    override fun getSpannable(): Any? { return secondary as SpannableWrapper? }

    override fun getQuery(): String { return secondary as String }

    /**
     * When the rasterizer's flags have the bit with value 4 set, no span is added. Otherwise the
     * wrapper in secondary is created on the first span, reusing source if it is already Spannable
     * and copying it into a SpannableString if not. Later calls add to that same wrapper, which
     * getSpannable returns. Every path returns true.
     */
    override fun applySpan(source: CharSequence, start: Int, end: Int, x: GlyphRasterizer): Boolean {
        if (((x.flags and 4) > 0)) { return true }
        if ((secondary as SpannableWrapper?) == null) {
            secondary = SpannableWrapper((if ((source is Spannable)) { source } else { SpannableString(source) }))
        }
        val span = GlyphSpan(x)
        (secondary as SpannableWrapper).setSpan(span, start, end, 33)
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindArguments(binder: StatementBinder) {
        val args = primary as Array<Any?>?
        if (args != null) {
            var index = 0
            while (index < args.size) {
                val ref = args[index]
                // SQLite bind indexes start at 1
                index++
                when (ref) {
                    null -> binder.bindNull(index)
                    is ByteArray -> binder.bindBlob(index, ref)
                    is Float -> binder.bindDouble(index, ref.toDouble())
                    is Double -> binder.bindDouble(index, ref)
                    is Long -> binder.bindLong(index, ref)
                    is Int -> binder.bindLong(index, ref.toLong())
                    is Short -> binder.bindLong(index, ref.toLong())
                    is Byte -> binder.bindLong(index, ref.toLong())
                    is String -> binder.bindString(index, ref)
                    is Boolean -> binder.bindLong(index, if (ref) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $ref at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }
    }

    /**
     * Each call offers Unit to the ChannelSink held in primary.
     */
    fun clearRegistry(tables: Set<*>) { (primary as ChannelSink).offer(Unit) }

    /**
     * The first call, while primary is still null, builds a map from backend name to key suffix
     * out of the meta-data on the TransportBackendDiscovery service entry and caches it in
     * primary; later calls only look names up. A missing package manager, service info or
     * application info is logged and leaves the meta-data null.
     */
    fun createBackend(backendName: String): CctBackendFactory? {
        if ((primary as Map<*, *>?) == null) {
            val context = secondary as Context
            var metadata: BaseBundle?
            try {
                val pm = context.packageManager
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    metadata = null
                } else {
                    val info = pm.getServiceInfo(ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA)
                    if (info != null) {
                        metadata = info.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        metadata = null
                    }
                }
            } catch (ex: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                metadata = null
            }
            val backends: Map<String, String>
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val result = HashMap<String, String>()
                // Keeps only string values under keys starting with "backend:"; each
                // comma-separated, trimmed, non-empty name maps to the key after that 8-character
                // prefix. Example: key "backend:cct" with value "a, b" gives a→cct and b→cct. A
                // name listed under two keys keeps whichever key is visited last.
                for (key in metadata.keySet()) {
                    val value = metadata.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        for (element in value.split(",")) {
                            val name = element.trim()
                            if (name.isNotEmpty()) {
                                result.put(name, key.substring(8))
                            }
                        }
                    }
                }
                backends = result
            }
            // Cached even when empty, so a failed lookup is not retried and every later name
            // returns null.
            primary = backends
        }
        val factoryName = (primary as Map<*, *>)[backendName] as String? ?: return null
        // Loads the class by name, narrows it to CctBackendFactory and calls its no-argument
        // constructor; the listed reflection failures are logged and give null.
        try { return Class.forName(factoryName).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance() } catch (ex: ClassNotFoundException) { Log.w("BackendRegistry", "Class $factoryName is not found.", ex) } catch (ex: IllegalAccessException) { Log.w("BackendRegistry", "Could not instantiate $factoryName.", ex) } catch (ex: InstantiationException) { Log.w("BackendRegistry", "Could not instantiate $factoryName.", ex) } catch (ex: NoSuchMethodException) { Log.w("BackendRegistry", "Could not instantiate $factoryName", ex) } catch (ex: InvocationTargetException) { Log.w("BackendRegistry", "Could not instantiate $factoryName", ex) }; return null
    }

    /**
     * Result code 0 posts a PendingTask carrying the result value; any other code posts a
     * FailureNotifier with that code. Both are posted to the Handler in primary, so they run on
     * that handler's thread, not the caller's.
     */
    fun deliverResult(result: TypefaceResult) {
        val code = result.code
        val handler = primary as Handler
        val holder = secondary as ComponentHolder?
        if (code == 0) {
            handler.post(PendingTask(2, holder, result.value))
        } else {
            handler.post(FailureNotifier(holder, code))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addAnnotation(it: Annotation) { if (primary == null) primary = HashMap<Class<out Annotation>, Annotation>(); (primary as HashMap<Class<out Annotation>, Annotation>)[it.annotationType()] = it }

    /**
     * Reads the meta-data of the service entry for the class held as the holder's delegate. When
     * the package manager, service info or application info is missing, it logs and falls back to
     * an empty list. Nothing is cached, so each call queries the package manager again.
     */
    fun discoverRegistrars(): ArrayList<LazyRegistrar> {
        val result = ArrayList<LazyRegistrar>()
        val holder = primary as ComponentHolder
        val context = secondary as Context
        val serviceClass = holder.delegate as Class<*>
        var metadata: BaseBundle? = null
        try {
            val pm = context.packageManager
            if (pm == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val info = pm.getServiceInfo(ComponentName(context, serviceClass), PackageManager.GET_META_DATA)
                if (info == null) {
                    Log.w("ComponentDiscovery", "$serviceClass has no service info.")
                } else {
                    metadata = info.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        val names: List<String> = if (metadata == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            Collections.emptyList()
        } else {
            ArrayList<String>().also { r ->
                for (key in metadata.keySet()) {
                    // Keeps keys with the "com.google.firebase.components:" prefix whose value is
                    // exactly the registrar string. The part after that 31-character prefix is the
                    // class name, e.g. "com.google.firebase.components:x.Foo" gives "x.Foo".
                    if (("com.google.firebase.components.ComponentRegistrar" == metadata.get(key) && key.startsWith("com.google.firebase.components:"))) {
                        r.add(key.substring(31))
                    }
                }
            }
        }
        // Names are wrapped in LazyRegistrar in the order the bundle's keys were visited.
        for (n in names) { result.add(LazyRegistrar(n, 0)) }
        return result
    }
}
