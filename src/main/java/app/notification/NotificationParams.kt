/*
 * Wraps one backing object in `target`, chosen by the constructor together with the `kind` code,
 * and lets this class act as many unrelated listeners and providers over it. Most members cast
 * `target` to the one type they need, so a method only works on an instance built with a matching
 * target; any other target fails with ClassCastException. Bundle-backed instances read
 * notification message fields: `getString` resolves each key, with a fallback from "gcm.n." to
 * "gcm.notification.", and the typed getters parse its result, logging and returning null on bad
 * input. Other targets serve text layout queries, tab clicks, template lookup, weak property
 * delegation, Sentry trace sampling, bitmap loading, latch release and ad caching.
 */
package app.notification

import actions.ActionBinder
import adformats.BannerAd
import adformats.RewardedAd
import adloading.AdLoadState
import ads.AdLoadListener
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import cache.Editor
import cache.SnapshotResult
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.mangagh.app.mobile.R
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.impl.bn2
import core.BitmapLoadCallback
import core.BitmapLoadTask
import coroutines.ResumableTask
import definitions.Definition
import divview.ImagePlaceholderCallback
import errors.ErrorCollector
import expressions.ExpressionResolver
import imageloading.LoadableImageView
import io.sentry.SamplingContext
import io.sentry.SentryOptions
import io.sentry.TracesSamplingDecision
import java.lang.ref.WeakReference
import java.util.AbstractMap
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.MissingFormatArgumentException
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import json.JsonTemplate
import kotlin.reflect.KProperty
import kotlinx.serialization.descriptors.SerialDescriptor
import logging.LogConfig
import maps.FactoryMap
import maps.MapKind
import maps.Maps
import maps.Orderings
import maps.ValueFactory
import model.ShadowStyle
import nativeads.NativeAd
import org.json.JSONArray
import org.json.JSONException
import properties.PropertyDelegate
import registry.DefinitionRegistry
import results.Results
import serialization.SchemaKey
import tabs.ScrollableViewPager
import tabs.Tab
import tabs.TabSelectionListener
import tabs.TabTitleListener
import tabs.TabTitlesView
import tabs.TabsController
import templates.CacheTemplateProvider
import templates.TemplateProvider
import text.Splitter
import text.SplittingIterator
import utils.Styles
import values.ValueType
import views.ElevationAware
import views.ImageLoadTarget

class NotificationParams : TabTitleListener, TabSelectionListener, io.sentry.android.replay.util.TextLayout, AdLoadListener,
    OnUserEarnedRewardListener, TemplateProvider, InitializationListener, ValueType, OnSuccessListener<Any?>,
    OnFailureListener, OnCanceledListener, PropertyDelegate {
    /**
     * Set by every constructor; it picks the object the Int constructor creates and, in
     * `onAdLoaded`, whether the loaded ad is treated as a banner (11) or a native ad.
     */
    val kind: Int

    /**
     * The object every cast below depends on; it stays null after the (Int, Boolean) constructor
     * until `setValue` stores a reference.
     */
    var target: Any? = null

    /**
     * Creates a fresh target for kinds 5, 21, 23, 25 and 26; any other value, such as 0 or 7, gets
     * a new DefinitionRegistry, which is what `register` casts to. Kind 26's latch of count 1 is
     * released by the first onSuccess, onFailure or onCanceled call.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                target = ConcurrentHashMap<Any, Any>(16)
            }

            21 -> {
                target = LinkedHashSet<Any?>()
            }

            23 -> {
                target = Rect()
            }

            25 -> {
                target = Uri.EMPTY
            }

            26 -> {
                target = CountDownLatch(1)
            }

            else -> {
                target = DefinitionRegistry()
            }
        }
    }

    /**
     * Copies the mappings of a non-null bundle; a null argument throws NullPointerException with
     * the message "data".
     */
    constructor(data: Bundle?) {
        kind = 1
        if (data == null) {
            throw NullPointerException("data")
        }
        target = Bundle(data)
    }

    /**
     * Stores the object as it is, for targets with no dedicated constructor, such as the
     * AdLoadState, Editor, MapKind, TabTitlesView, ResumableTask and RewardedAd that later methods
     * cast to.
     */
    constructor(data: Any?, kind: Int) {
        this.kind = kind
        target = data
    }

    constructor(kind: Int, data: Boolean) {
        this.kind = kind
    }

    constructor(actionBinder: ActionBinder) {
        kind = 24
        target = actionBinder
    }

    constructor(scrollableViewPager: ScrollableViewPager) {
        kind = 27
        target = scrollableViewPager
    }

    constructor(options: SentryOptions) {
        kind = 9
        io.sentry.util.Objects.requireNonNull(options, "options are required")
        target = options
    }

    constructor(exceptionFilters: List<*>, errorReporter: com.android.volley.toolbox.a_2) {
        kind = 2
        target = exceptionFilters
    }

    constructor(cacheProvider: CacheTemplateProvider, fallbackProvider: io.sentry.hints.j_2) {
        kind = 14
        target = cacheProvider
    }

    constructor(layout: Layout) {
        kind = 10
        target = layout
    }

    constructor(executorService: ExecutorService) {
        kind = 22
        target = executorService
    }

    /**
     * Builds a cached pool with no core threads, no practical thread limit and a 60-second idle
     * timeout. The SynchronousQueue hands each task straight to an idle or new thread, so a
     * submitted task never waits in a queue.
     */
    constructor(threadFactory: bn2) {
        kind = 20
        this.target = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    override fun getPrimaryHorizontal(line: Int, offset: Int): Float {
        return (target as Layout).getPrimaryHorizontal(offset)
    }

    override fun getDominantTextColor(): Int? {
        val layout = target as Layout
        // Only styled text can carry colour spans.
        if (layout.text !is Spanned) {
            return null
        }

        // All ForegroundColorSpans over the whole text.
        val spans = (layout.text as Spanned).getSpans(0, layout.text.length, ForegroundColorSpan::class.java)

        // Starting below any real length lets even a zero-length span become the first candidate.
        // The strict comparison keeps the earlier span on ties: spans [0,5) red and [3,20) blue
        // give blue, since 17 beats 5.
        var maxLength = Int.MIN_VALUE
        var bestColor: Int? = null

        // Find the span with the longest range.
        for (span in spans) {
            val start = (layout.text as Spanned).getSpanStart(span)
            val end = (layout.text as Spanned).getSpanEnd(span)
            // A start or end of -1 means the span is no longer attached to this text, so it cannot
            // be measured.
            if (start == -1 || end == -1) continue
            val length = end - start
            if (length > maxLength) {
                maxLength = length
                bestColor = span.foregroundColor
            }
        }

        // Forces the alpha byte to 0xFF, so a span colour 0x00FF0000 is returned as the opaque
        // 0xFFFF0000.
        return bestColor?.let { color ->
            color or (0xFF shl 24)
        }
    }

    override fun getEllipsisCount(line: Int): Int {
        return (target as Layout).getEllipsisCount(line)
    }

    override fun getLineVisibleEnd(line: Int): Int {
        return (target as Layout).getLineVisibleEnd(line)
    }

    /**
     * The titles view's listener must itself be a NotificationParams wrapping a TabsController.
     * Selecting a tab moves that controller's pager to the same position, and nothing happens when
     * no listener is set.
     */
    override fun onTabSelected(data: Tab) {
        val controllerListener = (target as TabTitlesView).listener ?: return
        val currentItem = data.position
        ((controllerListener as NotificationParams).target as TabsController).viewPager.setCurrentItem(
            currentItem
        )
    }

    /**
     * Reselecting a tab runs the action of the item at that position through the controller's
     * click handler. It does nothing when there is no listener, no item list, or no model or
     * action for that item.
     */
    override fun onTabReselected(data: Tab) {
        val titlesView = target as TabTitlesView
        val controllerListener = titlesView.listener ?: return
        val currentItem = data.position
        titlesView.items?.let { items ->
            items[currentItem]?.model?.action?.let { action ->
                val clickHandler = ((controllerListener as NotificationParams).target as TabsController).titleClickHandler
                if (action.extra != null) {
                    // only the log level is read here, nothing is logged
                    @Suppress("UNUSED_VARIABLE")
                    val logLevel = LogConfig.level
                }
                val bindingContext = clickHandler.bindingContext
                val divView = bindingContext.divView
                val actionHandler = divView.getActionHandler()
                val actionBinder = clickHandler.actionBinder
                val resolver = bindingContext.resolver
                // The enabled flag is an expression resolved against the binding context; the
                // action only runs, tagged "click", when it yields true.
                if (action.isEnabled.evaluate(resolver) as Boolean) {
                    actionBinder.handleAction(divView, resolver, action, "click", null, actionHandler)
                }
            }
        }
    }

    override fun getLineBottom(line: Int): Int {
        return (target as Layout).getLineBottom(line)
    }

    override fun getLineCount(): Int {
        return (target as Layout).getLineCount()
    }

    override fun getLineStart(line: Int): Int {
        return (target as Layout).getLineStart(line)
    }

    override fun getLineTop(line: Int): Int {
        return (target as Layout).getLineTop(line)
    }

    override fun get(templateId: String): JsonTemplate? {
        return (target as CacheTemplateProvider).get(templateId)
    }

    /**
     * The delegated value is held only weakly, so this returns null once it has been collected or
     * if nothing was set.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        val reference = target as WeakReference<*>?
        return reference?.get()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Null clears the reference instead of wrapping null, so `getValue` sees null either way.
        target = if (value != null) WeakReference(value) else null
    }

    override fun getUri(): Uri? {
        return target as Uri?
    }

    override fun isUri(value: Any): Boolean {
        return value is Uri
    }

    fun register(definition: Definition) {
        // The add result is passed to Results.check, not returned, so a rejected definition shows
        // up there.
        Results.check((target as DefinitionRegistry).add(definition))
    }

    /**
     * Decides in a fixed order: an explicit decision on the transaction wins, then a parent
     * decision, then the configured rate. The profiling verdict is only computed once the first
     * check has not returned.
     */
    fun sample(samplingContext: SamplingContext): TracesSamplingDecision {
        val transactionContext = samplingContext.transactionContext
        val decision = transactionContext.samplingDecision
        if (decision != null) {
            return decision
        }
        val options = target as SentryOptions
        options.getProfilesSampler()
        val sampleRate = options.getProfilesSampleRate()
        // A profile is sampled when a random draw in [0,1) is at most the profiles rate; a null
        // rate means not sampled.
        val profilesSampled =
            sampleRate != null && !(sampleRate < io.sentry.util.SentryRandom.current().nextDouble())
        options.getTracesSampler()
        val parentDecision = transactionContext.parentSamplingDecision
        if (parentDecision != null) {
            return parentDecision
        }
        val tracesSampleRate = options.getTracesSampleRate()
        val enableTracing = options.getEnableTracing()
        val defaultSampleRate = if (enableTracing == true) 1.0 else null
        // An explicit traces rate wins; with none set, enableTracing true means a rate of 1.0,
        // otherwise no rate at all.
        val finalSampleRate = tracesSampleRate ?: defaultSampleRate
        // the rate is divided by 2 to the power of the backpressure monitor's value
        val factor = Math.pow(2.0, options.getBackpressureMonitor().getDownsampleFactor().toDouble())
        // Divides the rate by 2 raised to the downsample factor: rate 0.5 with factor 2 gives
        // 0.125, and factor 0 leaves the rate unchanged.
        val downsampledRate = if (finalSampleRate == null) null else finalSampleRate / factor
        if (downsampledRate != null) {
            val sampled = !(downsampledRate < io.sentry.util.SentryRandom.current().nextDouble())
            return TracesSamplingDecision(sampled, downsampledRate, profilesSampled, sampleRate)
        }
        // Reached only when neither a rate nor enableTracing is configured, giving an unsampled
        // decision with no rates.
        return TracesSamplingDecision(false, null, false, null)
    }

    fun loadImage(
        imageView: ImageLoadTarget,
        errorCollector: ErrorCollector,
        imageUrl: String?,
        bitmapPlaceholderColor: Int,
        loadInstantly: Boolean,
        setPlaceholder: (Drawable) -> Unit,
        setPreview: (Any?) -> Unit
    ) {
        // With no URL there is nothing to fetch, so the solid placeholder colour is shown and no
        // task starts.
        if (imageUrl == null) {
            setPlaceholder.invoke(ColorDrawable(bitmapPlaceholderColor))
            return
        }

        val callback = ImagePlaceholderCallback(
            errorCollector,
            setPlaceholder,
            this,
            bitmapPlaceholderColor,
            setPreview
        )

        val view = imageView as LoadableImageView
        // Cancels, with interruption, any load already running for this view, so an earlier
        // request stops before the new one starts.
        view.getLoadingTask()?.cancel(true)
        val wrappedCallback = BitmapLoadCallback(
            14,
            callback,
            view
        )

        val bitmapDownloadTask = BitmapLoadTask(imageUrl, loadInstantly, wrappedCallback)

        // An instant load runs the task on the calling thread and yields no future. Otherwise the
        // task goes to the target, which must be an ExecutorService (kind 22).
        val loadingTask: Future<*>? =
            if (loadInstantly) {
                bitmapDownloadTask.run()
                null
            } else {
                (target as ExecutorService).submit(bitmapDownloadTask)
            }
        if (loadingTask != null) {
            // Only background loads leave a future on the view, stored under this tag id.
            view.setTag(R.id.bitmap_load_references_tag, loadingTask)
        }
    }

    fun createMap(): FactoryMap {
        // Type 0 gives a hash map sized for about 8 entries; any other type gives a TreeMap in
        // natural key order. Either map is wrapped in a FactoryMap with a new ValueFactory.
        val map: AbstractMap<*, *> = when ((target as MapKind).type) {
            0 -> Maps.withExpectedSize(8)
            else -> TreeMap<Any?, Any?>(Orderings.NATURAL)
        }
        val factory = ValueFactory()
        val result = FactoryMap(map)
        result.factory = factory
        return result
    }

    fun getCache(): SnapshotResult? {
        val editor = target as Editor
        val diskCache = editor.cache
        // Completing the edit and reading the snapshot for the same key happen under the cache's
        // lock, so other code synchronising on that cache cannot run between them. A missing
        // snapshot yields null.
        val snapshot = synchronized(diskCache) {
            editor.complete(true)
            diskCache.getSnapshot(editor.entry.key)
        }
        if (snapshot != null) {
            return SnapshotResult(snapshot)
        }
        return null
    }

    fun getSchema(
        descriptor: SerialDescriptor,
        key: SchemaKey
    ): Any? {
        // Two-level lookup, first by descriptor and then by key; a missing descriptor or key gives
        // null.
        val map: Map<SchemaKey, Any>? = (target as ConcurrentHashMap<SerialDescriptor, Map<SchemaKey, Any>>).get(
            descriptor
        )
        return map?.get(key)
    }

    fun split(splitter: Splitter, sequence: CharSequence): Iterator<*> {
        return SplittingIterator(this, splitter, sequence)
    }

    fun getBoolean(key: String): Boolean {
        val value = getString(key)
        // Treats "1" and any case of "true" as true; a missing key parses as false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getEventTime(): Long? {
        val value = getString("gcm.n.event_time")
        // A missing or empty value returns null quietly; only text that fails to parse is logged.
        if (!TextUtils.isEmpty(value)) {
            try {
                return java.lang.Long.parseLong(value)
            } catch (e: NumberFormatException) {
                Log.w(
                    LOG_TAG, "Couldn't parse value of " + removeGcmPrefix("gcm.n.event_time") + "(" + value + ") into a long"
                )
            }
        }
        return null
    }

    fun getInteger(key: String): Int? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                // A value such as "12a" throws here, is logged with the prefix-stripped key, and
                // yields null.
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w(
                    LOG_TAG, "Couldn't parse value of " + removeGcmPrefix(key) + "(" + value + ") into an int"
                )
            }
        }
        return null
    }

    fun getJsonArray(key: String): JSONArray? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w(
                    LOG_TAG, "Malformed JSON for key " + removeGcmPrefix(key) + ": " + value + ", falling back to default"
                )
            }
        }
        return null
    }

    fun getLightSettings(): IntArray? {
        // Expects a JSON array like ["#FF0000", 100, 200]: a colour string, then two integers.
        val lightSettingsArray = getJsonArray("gcm.n.light_settings") ?: return null
        val lightSettings = IntArray(3)
        try {
            if (lightSettingsArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            // An unrecognised colour string makes parseColor throw IllegalArgumentException, which
            // the second catch logs together with its message.
            val parsedColor = Color.parseColor(lightSettingsArray.optString(0))
            if (parsedColor == Color.BLACK) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            lightSettings[0] = parsedColor
            // optInt yields 0 for an entry that is not numeric, so only the length and the colour
            // can make the settings invalid.
            lightSettings[1] = lightSettingsArray.optInt(1)
            lightSettings[2] = lightSettingsArray.optInt(2)
            return lightSettings
        } catch (e: JSONException) {
            Log.w(
                LOG_TAG, "LightSettings is invalid: " +
                        lightSettingsArray + ". Skipping setting LightSettings"
            )
        } catch (e: IllegalArgumentException) {
            Log.w(
                LOG_TAG, "LightSettings is invalid: " + lightSettingsArray + ". " +
                        e.message + ". Skipping setting LightSettings"
            )
        }
        return null
    }

    fun getLocArgs(key: String): Array<String?>? {
        val jsonArray = getJsonArray("${key}_loc_args") ?: return null
        // The arguments are read from the sibling key "<key>_loc_args", with one string per array
        // entry.
        val locArgs = arrayOfNulls<String>(jsonArray.length())
        for (i in locArgs.indices) {
            locArgs[i] = jsonArray.optString(i)
        }
        return locArgs
    }

    fun getLocKey(key: String): String? {
        return getString("${key}_loc_key")
    }

    fun getLocalizedString(
        resources: Resources?,
        packageName: String?,
        key: String
    ): String? {
        val messageValue = getString(key)
        // A literal value under the key wins; the resource named by "<key>_loc_key" is only a
        // fallback.
        if (!TextUtils.isEmpty(messageValue)) {
            return messageValue
        }
        val resourceKey = getLocKey(key)
        if (!TextUtils.isEmpty(resourceKey)) {
            // The resources are only dereferenced when a loc key exists, so a null Resources
            // throws NullPointerException only then. An id of 0 means no string resource has that
            // name.
            val resourceId = resources!!.getIdentifier(resourceKey, "string", packageName)
            if (resourceId == 0) {
                Log.w(
                    LOG_TAG, removeGcmPrefix("${key}_loc_key") +
                            " resource not found: " + key + " Default value will be used."
                )
                return null
            }
            val args = getLocArgs(key)
            if (args == null) {
                return resources.getString(resourceId)
            }
            try {
                // MissingFormatArgumentException is thrown when the resource has more placeholders
                // than loc args, e.g. "%1$s %2$s" with one argument.
                return resources.getString(resourceId, *args)
            } catch (e: MissingFormatArgumentException) {
                Log.w(
                    LOG_TAG, "Missing format argument for " + removeGcmPrefix(key) +
                            ": " + Arrays.toString(args) + " Default value will be used.", e
                )
                return null
            }
        }
        return null
    }

    fun getString(key: String): String? {
        val bundle = target as Bundle
        var finalKey = key

        // Falls back to the long form only when the short key is absent: with "gcm.n.title"
        // missing but "gcm.notification.title" present, the latter is read.
        if (!bundle.containsKey(finalKey) && finalKey.startsWith("gcm.n.")) {
            val longKey = finalKey.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(longKey)) {
                finalKey = longKey
            }
        }

        return bundle.getString(finalKey)
    }

    fun getVibrateTimings(): LongArray? {
        val vibrateTimingsArray = getJsonArray("gcm.n.vibrate_timings") ?: return null
        return try {
            // At least two timings are required; for example [0, 200, 100] becomes a LongArray of
            // the same three values.
            if (vibrateTimingsArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = vibrateTimingsArray.length()
            val vibrateTimings = LongArray(length)
            for (i in 0 until length) {
                // optLong yields 0 for an entry that is not numeric instead of throwing.
                vibrateTimings[i] = vibrateTimingsArray.optLong(i)
            }
            vibrateTimings
        } catch (e: JSONException) {
            Log.w(
                LOG_TAG, "User defined vibrateTimings is invalid: " +
                        vibrateTimingsArray + ". Skipping setting vibrateTimings."
            )
            null
        } catch (e: NumberFormatException) {
            Log.w(
                LOG_TAG, "User defined vibrateTimings is invalid: " +
                        vibrateTimingsArray + ". Skipping setting vibrateTimings."
            )
            null
        }
    }

    fun copyWithoutSystemKeys(): Bundle? {
        val copy: Bundle = Bundle(target as Bundle?)
        // Keys are iterated on the original bundle while removing from the copy, so the loop never
        // changes the set it walks. Only keys starting with "google.c.a." and the "from" key
        // remain.
        for (key in (target as Bundle).keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                copy.remove(key)
            }
        }
        return copy
    }

    override fun onAdLoaded() {
        // Both branches store the loaded ad in the load state's cache under its request key; kind
        // 11 casts the ad to BannerAd, any other kind to NativeAd.
        when (kind) {
            11 -> {
                val loadState = target as AdLoadState
                val cacheKey: String = loadState.request.key
                val banner = loadState.ad as BannerAd
                loadState.cache.ads.put(cacheKey, banner)
            }

            else -> {
                val loadState = target as AdLoadState
                val cacheKey: String = loadState.request.key
                val nativeAd = loadState.ad as NativeAd
                loadState.cache.ads.put(cacheKey, nativeAd)
            }
        }
    }

    /**
     * Success, failure and cancellation each count the latch down, so a thread waiting on it wakes
     * whatever the task's outcome.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onInitializationCompleted() {
        (target as ResumableTask).resumeWith(Result.success(Unit))
    }

    override fun onSuccess(o: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun onUserEarnedReward(item: RewardItem) {
        ((target as RewardedAd).listener).onUserEarnedReward()
    }

    companion object {
        private const val LOG_TAG = "NotificationParams"

        /**
         * Strips the "gcm.n." prefix from a key.
         *
         * @param key the original key with maybe the prefix
         * @return the key without prefix
         */
        @JvmStatic
        fun removeGcmPrefix(key: String): String {
            if (key.startsWith("gcm.n.")) {
                // 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title".
                return key.substring(6)
            }
            return key
        }

        @JvmStatic
        fun applyElevation(view: View, resolver: ExpressionResolver, elevation: ShadowStyle?) {
            // Views that handle elevation themselves take the style unchanged, and the default
            // below is skipped.
            if (view is ElevationAware) {
                view.applyElevation(view, resolver, elevation)
                return
            }
            // Elevation is 0 when there is no style, the style is empty, hasShadow resolves to
            // false, or an explicit shadow is given; only otherwise is the standard shadow
            // dimension applied.
            view.elevation = if (elevation == null || Styles.isEmpty(elevation) || !(elevation.hasShadow.evaluate(
                    resolver
                ) as Boolean) || elevation.shadow != null
            ) 0f else view.getResources()
                .getDimension(R.dimen.div_shadow_elevation)
        }

        @JvmStatic
        fun hasNotificationFlag(data: Bundle): Boolean {
            // Accepts the flag under either the short or the long key form, and only the exact
            // value "1" counts.
            return "1" == data.getString("gcm.n.e") || "1" == data.getString("gcm.notification.e")
        }
    }
}
