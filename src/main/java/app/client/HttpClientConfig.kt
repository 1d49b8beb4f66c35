/*
 * Holds a fixed set of client settings, each initialized once when the object is built. Most
 * values come from shared defaults in ProxySelectionPolicy, ProtocolDefaults, CertificateChecker
 * and ProxyType, so every instance starts with the same settings. The two interceptor lists are
 * mutable lists of Any?, so callers can add entries of any type, including null.
 */
package app.client

import app.common.CallenqueueCallback
import app.common.ConnectionPool
import app.seldatix.MultiTaskHandler
import app.security.CertificateChecker
import javax.net.SocketFactory

class HttpClientConfig {
    val pool: ConnectionPool =
        ConnectionPool(3)

    val connectionPool: CallenqueueCallback = CallenqueueCallback(5)

    val interceptors = ArrayList<Any?>()

    val networkInterceptors =
        ArrayList<Any?>()

    val eventListenerFactory: MultiTaskHandler =
        MultiTaskHandler()

    val retryOnConnectionFailure: Boolean = true

    /**
     * Keep this above proxyAuthenticator, because initializers run top to bottom and
     * proxyAuthenticator copies this reference.
     */
    val authenticator: ProxySelectionPolicy =
        ProxySelectionPolicy.DEFAULT_AUTHENTICATOR

    val followRedirects: Boolean = true

    val followSslRedirects: Boolean = true

    val cookieJar: ProxySelectionPolicy =
        ProxySelectionPolicy.DEFAULT_COOKIE_JAR

    val dns: ProxySelectionPolicy = ProxySelectionPolicy.DEFAULT_DNS

    /** Defaults to the same instance as [authenticator]. */
    val proxyAuthenticator: ProxySelectionPolicy =
        authenticator

    val socketFactory: SocketFactory =
        SocketFactory.getDefault()

    val connectionSpecs: List<*> = ProtocolDefaults.DEFAULT_CONNECTION_SPECS

    val protocols: List<*> =
        ProtocolDefaults.DEFAULT_PROTOCOLS

    val hostnameVerifier: CertificateChecker = CertificateChecker.DEFAULT

    val certificatePinner: ProxyType =
        ProxyType.DEFAULT

    /**
     * The call and attempt durations start at 10000 ms, which is 10 seconds, and are the only
     * settings that can be changed after construction.
     */
    var callDurationMillis: Int = 10000

    var attemptDurationMillis: Int = 10000

    /**
     * Unlike the two durations above, this value is a val and stays 10000.
     */
    val readTimeout: Int = 10000
}
