// Stand-in for Sentry's options: the sampling settings and the backpressure monitor.
package io.sentry

class BackpressureMonitor(private val downsampleFactor: Int) {
    /** The exponent: rates are divided by 2 to its power. */
    fun a() = downsampleFactor
}

class SentryOptions(
    private val tracesSampleRate: Double? = null,
    private val enableTracing: Boolean? = null,
    private val profilesSampleRate: Double? = null,
    private val backpressureMonitor: BackpressureMonitor = BackpressureMonitor(0)
) {
    fun getTracesSampleRate() = tracesSampleRate
    fun getEnableTracing() = enableTracing
    fun getProfilesSampleRate() = profilesSampleRate
    fun getBackpressureMonitor() = backpressureMonitor
    fun getTracesSampler(): Any? = null
    fun getProfilesSampler(): Any? = null
}
