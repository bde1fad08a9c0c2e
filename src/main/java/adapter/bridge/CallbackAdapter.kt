/*
 * Bundles many single-method callbacks into one class that implements every listed callback
 * interface and forwards each call to another method, using the two values captured at
 * construction, owner and argument. Where one interface is served by several targets, the integer
 * kind picks the target; elsewhere kind is ignored. Each method casts owner and argument to the
 * types its target expects, so the adapter must be built with matching values or the cast fails
 * when the callback fires. Two members do their own work: declareStoredValue reads a stored value
 * through a cache-backed repository, deletes it when expired and parses it by its type field,
 * while initAppEvents starts automatic app event logging once, guarded by CrashShield.
 */
package adapter.bridge

import android.app.Activity
import android.content.Context
import android.database.SQLException
import android.os.Trace

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import androidx.window.extensions.core.util.function.Consumer

import appevents.AppIdTask
import appevents.AutoAppEventsLogger

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.BidonMediationAdapter
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.OnConsentFormLoadSuccessListener
import com.facebook.ads.AudienceNetworkAds
import com.facebook.d0_2
import com.facebook.l_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener

import components.ComponentFactory
import components.ComponentSpec

import crashshield.CrashShield

import errors.ErrorCollector

import kotlinx.coroutines.Deferred

import model.RawJson

import org.bidon.sdk.config.InitializationCallback
import org.json.JSONException

import rawjson.ErrorPolicy
import rawjson.LoadResult
import rawjson.RawJsonRepository
import rawjson.RawJsonStorage
import rawjson.StorageException

import statements.MatchingIdsReader
import statements.SimpleStatement
import statements.Statement

import storedvalues.StoredValueException
import storedvalues.StoredValuePredicate
import storedvalues.StoredValuesController

import types.VariableType

import unnamed.StringBuilders

import util.MessageUtils

import variables.Variable

/** One anonymous callback / lambda type folded into a shared adapter; [kind] selects the call. */
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val argument: Any?,
) : ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo>, CallbackToFutureAdapter.Resolver<Any?>,
    Consumer<Any?>, ComponentFactory, ApsAsyncUtil.ApsReturnRunnable<Any?>, ApsInitializationListener,
    InitializationCallback, OnUserEarnedRewardListener, MolocoBidTokenListener, MolocoInitializationListener,
    AudienceNetworkAds.InitListener, OnConsentFormLoadSuccessListener,
    com.google.android.exoplayer2.util.ListenerSet.Event<Any?>,
    com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent<Any?> {

    /**
     * Runs the spec's own factory inside a systrace section named by owner; the finally block ends
     * the section even when the factory throws, so begin and end stay paired on this thread.
     */
    override fun build(container: RuntimeContainer): Any? {
        val sectionName = owner as String?
        val spec = argument as ComponentSpec
        try {
            Trace.beginSection(sectionName)
            return spec.factory.build(container)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Forwards the list delivered to this consumer, with the callback interface in owner and the
     * EmbeddingCompat in argument, to EmbeddingCompat.a.
     */
    override fun accept(value: Any?) {
        val embeddingCompat = argument as EmbeddingCompat?
        val list = value as List<*>?
        EmbeddingCompat.a(owner as EmbeddingInterfaceCompat.EmbeddingCallbackInterface?, embeddingCompat, list)
    }

    /**
     * Hands the completer to CoroutineAdapterKt.a with the Deferred in owner and the value in
     * argument; whatever that call returns is this resolver's return value, which
     * CallbackToFutureAdapter uses to describe the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return CoroutineAdapterKt.a(owner as Deferred<*>?, argument, completer)
    }

    /**
     * Looks up one stored value by name for the container in owner and logs storage and JSON
     * problems to the ErrorCollector in argument rather than throwing them; returns the variable's
     * current value, or null when the value is missing, expired, malformed or of an unknown type.
     */
    fun declareStoredValue(storedValueName: String): Any? {
        val container = owner as RuntimeContainer
        val errorCollector = argument as ErrorCollector
        val controller = container.storedValuesController as StoredValuesController
        // Stored values are keyed in the raw JSON storage by this prefix, so a name of "score"
        // looks up the id stored_value_score.
        val storedValueId = "stored_value_$storedValueName"
        val repositoryHolder = controller.repository
        val repository = repositoryHolder.value
        // A one-element id list still goes through the general batch path below: cache first, then
        // storage for the ids the cache lacked.
        val ids = listOf(storedValueId)
        val loadResult: LoadResult
        if (!ids.isEmpty()) {
            // missingIds starts as every requested id and shrinks with each cache hit, leaving
            // only the ids storage must read.
            val missingIds = ids.toMutableSet()
            val cached = ArrayList<RawJson>(ids.size)
            for (id in ids) {
                val rawJson = repository.cache[id]
                if (rawJson != null) {
                    cached.add(rawJson)
                    missingIds.remove(id)
                }
            }
            if (!missingIds.isEmpty()) {
                val errors = ArrayList<StorageException>()
                val storage = repository.storage
                val message = "Read raw jsons with ids: $missingIds"
                val readErrors = ArrayList<Exception>()
                var restoredData: List<RawJson> = emptyList()
                // SQL and illegal-state failures of the read are wrapped with the message naming
                // the missing ids and later turned into StorageExceptions; restoredData then stays
                // empty, so the value counts as absent.
                try {
                    restoredData = storage.readRawJsons(missingIds)
                } catch (exception: SQLException) {
                    readErrors.add(RawJsonStorage.wrapError(storage, exception, message))
                } catch (exception: IllegalStateException) {
                    readErrors.add(RawJsonStorage.wrapError(storage, exception, message))
                }
                errors.addAll(RawJsonRepository.toStorageExceptions(readErrors))
                val readResult = LoadResult(restoredData, errors)
                // Rows read from storage are put into the cache so the next declaration of the
                // same name is served from memory.
                for (rawJson in restoredData) {
                    repository.cache.put(rawJson.id, rawJson)
                }
                // Storage rows come before cached rows; with a single id only one of the two lists
                // can hold the entry, so the first element taken below is that entry either way.
                val resultData = readResult.resultData + cached
                loadResult = LoadResult(resultData, readResult.errors)
            } else {
                loadResult = LoadResult(cached, emptyList())
            }
        } else {
            loadResult = LoadResult.EMPTY
        }
        // Read errors are logged but do not stop the lookup; a failed read simply yields no row
        // and a null result.
        for (error in loadResult.errors) {
            errorCollector.logError(error)
        }
        val rawJson = loadResult.resultData.firstOrNull()
        val variable: Variable?
        if (rawJson != null) {
            val data = rawJson.data
            if (data != null) {
                if (data.has("expiration_time")) {
                    // The value is compared with currentTimeMillis, so it is epoch milliseconds,
                    // and equality already counts as expired. For example, with an expiration_time
                    // of 1000 and a current time of 1000, the value is removed. Data without this
                    // key never expires; a value that is not a number is logged and gives null.
                    val expirationTime = try {
                        data.getLong("expiration_time")
                    } catch (exception: JSONException) {
                        errorCollector.logError(
                            StoredValueException(
                                MessageUtils.appendMessage(
                                    exception,
                                    StringBuilders.of("Stored value '", storedValueName, "' declaration failed: ")
                                ),
                                exception
                            )
                        )
                        // Returning here skips type parsing, so a malformed expiration field fails
                        // the whole declaration.
                        return null
                    }
                    // An expired value is removed from storage and yields nothing.
                    if (System.currentTimeMillis() >= expirationTime) {
                        val expiredRepository = repositoryHolder.value
                        // The predicate is built from the same stored_value_ id, so only this
                        // name's row is matched.
                        val predicate = StoredValuePredicate(storedValueId, 0)
                        val storage = expiredRepository.storage
                        val removedIds = LinkedHashSet<String>()
                        val reader = MatchingIdsReader(storage, predicate, removedIds, 4)
                        val statements = arrayOf<Statement>(SimpleStatement(reader, 1))
                        val executor = storage.statementExecutor
                        // The delete statement runs first. removedIds is filled through the
                        // reader, and only afterwards are those ids dropped from the cache, so a
                        // later call cannot serve the deleted value from memory. Failures of either
                        // step are logged.
                        val readResult = executor.execute(ErrorPolicy.ABORT_TRANSACTION, *statements)
                        val removeResult = executor.execute(ErrorPolicy.SKIP_ELEMENT, SimpleStatement(removedIds, 0))
                        // Errors from both executions are merged and logged together; they do not
                        // prevent the cache cleanup or the null return.
                        for (error in RawJsonRepository.toStorageExceptions(readResult.errors + removeResult.errors)) {
                            errorCollector.logError(error)
                        }
                        for (id in removedIds) {
                            expiredRepository.cache.remove(id)
                        }
                        return null
                    }
                }
                // The type field maps to a VariableType by exact lowercase match; for example
                // "Integer" or "int" falls to the else branch and is reported as an unknown type.
                variable = try {
                    // getString throws JSONException when type is absent, which the catch below
                    // logs as a failed declaration.
                    val typeStrValue = data.getString("type")
                    val type = when (typeStrValue) {
                        "string" -> VariableType.STRING
                        "integer" -> VariableType.INTEGER
                        "boolean" -> VariableType.BOOLEAN
                        "number" -> VariableType.NUMBER
                        "color" -> VariableType.COLOR
                        "url" -> VariableType.URL
                        else -> null
                    }
                    if (type != null) {
                        // Parsing the value for the resolved type is delegated to
                        // StoredValuesController.parseStoredValue; a JSONException it throws is
                        // logged by the same catch as a missing type.
                        StoredValuesController.parseStoredValue(data, type, storedValueName)
                    } else {
                        errorCollector.logError(
                            StoredValueException(
                                "Stored value '" + storedValueName + "' declaration failed because of unknown type '" +
                                    typeStrValue + "'"
                            )
                        )
                        null
                    }
                } catch (exception: JSONException) {
                    errorCollector.logError(
                        StoredValueException(
                            MessageUtils.appendMessage(
                                exception,
                                StringBuilders.of("Stored value '", storedValueName, "' declaration failed: ")
                            ),
                            exception
                        )
                    )
                    null
                }
            } else {
                variable = null
            }
        } else {
            variable = null
        }
        // currentValue is read only when a variable was built; every failure path above leaves it
        // null.
        return variable?.currentValue()
    }

    /**
     * Starts automatic app event logging for the app id in argument, but only when the settings in
     * owner are non-null with their f flag set and the d0_2 call chain returns true; throwables
     * are handed to CrashShield instead of escaping.
     */
    fun initAppEvents() {
        val appId = argument as String?
        if (CrashShield.isCrashing(AutoAppEventsLogger::class.java)) {
            return
        }
        try {
            val settings = owner as com.facebook.internal.p_2?
            val enabled = settings != null && settings.f
            val autoLogEnabled: Boolean
            // This check has its own guard: a throwable is recorded against d0_2 and read as
            // false, which keeps auto logging off without failing the outer block.
            if (!CrashShield.isCrashing(d0_2::class.java)) {
                autoLogEnabled = try {
                    // Only the value of the second call becomes autoLogEnabled; the first runs
                    // before it for its effect.
                    d0_2.a.e()
                    d0_2.g.a()
                } catch (throwable: Throwable) {
                    CrashShield.handleThrowable(d0_2::class.java, throwable)
                    false
                }
            } else {
                autoLogEnabled = false
            }
            if (enabled && autoLogEnabled) {
                if (CrashShield.isCrashing(AutoAppEventsLogger)) {
                    return
                }
                try {
                    // The flag is set before the task is submitted, so a later call returns here
                    // even while the first task is still pending.
                    if (AutoAppEventsLogger.isStarted) {
                        return
                    }
                    AutoAppEventsLogger.isStarted = true
                    // The task carrying the app id is submitted to the executor returned by
                    // l_2.c().
                    l_2.c().execute(AppIdTask(appId, 0))
                    return
                } catch (throwable: Throwable) {
                    CrashShield.handleThrowable(AutoAppEventsLogger, throwable)
                    return
                }
            }
        } catch (throwable: Throwable) {
            CrashShield.handleThrowable(AutoAppEventsLogger::class.java, throwable)
        }
    }

    /**
     * kind 12 treats argument as an int array and calls DefaultTrackSelector.c; every other kind
     * treats argument as a String and calls DefaultTrackSelector.f. Both also receive the
     * parameters in owner and the renderer index, group and support flags.
     */
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): List<DefaultTrackSelector.TrackInfo> {
        return when (kind) {
            12 -> DefaultTrackSelector.c(owner as DefaultTrackSelector.Parameters?, argument as IntArray?, rendererIndex, group, formatSupport)
            else -> DefaultTrackSelector.f(owner as DefaultTrackSelector.Parameters?, argument as String?, rendererIndex, group, formatSupport)
        }
    }

    /**
     * Dispatches a listener event by kind: 1, 2 and 4 to 11 go to the media3
     * DefaultAnalyticsCollector and 27 to the exoplayer2 one, each with the event time in owner
     * and the payload in argument. Any kind not listed falls to the exoplayer2 playback-parameters
     * branch, which is the default.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            1 -> DefaultAnalyticsCollector.U(owner as AnalyticsListener.EventTime?, argument as PlaybackParameters?, listener as AnalyticsListener?)
            2 -> DefaultAnalyticsCollector.j0(owner as AnalyticsListener.EventTime?, argument as Player.Commands?, listener as AnalyticsListener?)
            4 -> DefaultAnalyticsCollector.l0(owner as AnalyticsListener.EventTime?, argument as AudioAttributes?, listener as AnalyticsListener?)
            5 -> DefaultAnalyticsCollector.e0(owner as AnalyticsListener.EventTime?, argument as Metadata?, listener as AnalyticsListener?)
            6 -> DefaultAnalyticsCollector.h0(owner as AnalyticsListener.EventTime?, argument as Tracks?, listener as AnalyticsListener?)
            7 -> DefaultAnalyticsCollector.Y(owner as AnalyticsListener.EventTime?, argument as List<*>?, listener as AnalyticsListener?)
            8 -> DefaultAnalyticsCollector.c0(owner as AnalyticsListener.EventTime?, argument as DeviceInfo?, listener as AnalyticsListener?)
            9 -> DefaultAnalyticsCollector.f(owner as AnalyticsListener.EventTime?, argument as VideoSize?, listener as AnalyticsListener?)
            10 -> DefaultAnalyticsCollector.B(owner as AnalyticsListener.EventTime?, argument as CueGroup?, listener as AnalyticsListener?)
            11 -> DefaultAnalyticsCollector.r(owner as AnalyticsListener.EventTime?, argument as TrackSelectionParameters?, listener as AnalyticsListener?)
            27 -> com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.z(owner as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime?, argument as com.google.android.exoplayer2.audio.AudioAttributes?, listener as com.google.android.exoplayer2.analytics.AnalyticsListener?)
            else -> com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.Z(owner as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime?, argument as com.google.android.exoplayer2.PlaybackParameters?, listener as com.google.android.exoplayer2.analytics.AnalyticsListener?)
        }
    }

    /**
     * Passes the bid token and error type, either of which may be null, to
     * MolocoMediationAdapter.h with the adapter in owner and the signal collection listener in
     * argument.
     */
    override fun onBidTokenResult(bidToken: String?, errorType: MolocoAdError.ErrorType?) {
        MolocoMediationAdapter.h(owner as MolocoMediationAdapter?, argument as MaxSignalCollectionListener?, bidToken, errorType)
    }

    /**
     * Hands the loaded form to ConsentManager.a together with the activity in owner and the
     * dismissal listener in argument.
     */
    override fun onConsentFormLoadSuccess(form: ConsentForm?) {
        ConsentManager.a(owner as Activity?, argument as OnConsentFormDismissedListener?, form)
    }

    /**
     * Forwards completion to BidonMediationAdapter.a with the adapter in owner and its completion
     * listener in argument.
     */
    override fun onFinished() {
        BidonMediationAdapter.a(owner as BidonMediationAdapter?, argument as MaxAdapter.OnCompletionListener?)
    }

    /**
     * Aps.b receives the init config in owner, the listener in argument and the status, so this
     * adapter sits between the SDK callback and that listener.
     */
    override fun onInitializationCompleted(status: ApsInitializationStatus?) {
        Aps.b(owner as ApsInitConfig?, argument as ApsInitializationListener?, status)
    }

    /**
     * Reports the Audience Network init result to the object in owner, passing the context held in
     * argument.
     */
    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        (owner as com.appodeal.ads.adapters.meta.c).a(argument as Context?, result)
    }

    /**
     * Same adapter-and-completion-listener pairing as onFinished, here carrying the Moloco init
     * status to MolocoMediationAdapter.g.
     */
    override fun onMolocoInitializationStatus(status: MolocoInitStatus) {
        MolocoMediationAdapter.g(owner as MolocoMediationAdapter?, argument as MaxAdapter.OnCompletionListener?, status)
    }

    /**
     * kind 21 routes the reward to the Ad Manager adapter; any other kind goes to
     * GoogleMediationAdapter, both with the string in argument.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        when (kind) {
            21 -> GoogleAdManagerMediationAdapter.a(owner as GoogleAdManagerMediationAdapter?, argument as String?, item)
            else -> GoogleMediationAdapter.a(owner as GoogleMediationAdapter?, argument as String?, item)
        }
    }

    /**
     * Runs as an ApsReturnRunnable: owner supplies the key and argument the context, and the
     * result of Aps.c is returned to the runner.
     */
    override fun run(): Any? {
        val key = owner as String?
        return Aps.c(argument as Context?, key)
    }

    /**
     * Called by ListenerSet after an iteration of events with the flags of that iteration;
     * forwards them with the collector in owner and the player in argument.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        DefaultAnalyticsCollector.G(owner as DefaultAnalyticsCollector?, argument as Player?, listener as AnalyticsListener?, flags)
    }

    /**
     * The exoplayer2 counterpart of the overload above, using that library's collector, player,
     * listener and flag types.
     */
    override fun invoke(listener: Any?, flags: com.google.android.exoplayer2.util.FlagSet) {
        com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.W(owner as com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector?, argument as com.google.android.exoplayer2.Player?, listener as com.google.android.exoplayer2.analytics.AnalyticsListener?, flags)
    }
}
