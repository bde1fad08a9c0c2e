/*
 * Checks under Robolectric that CallbackAdapter routes ad library callbacks to the listener or
 * adapter it was built with. Each case builds an adapter from a kind number and two objects, fires
 * one callback and asserts what arrived. Listeners are recording proxies that share one list, so
 * the assertions check the calls and also their order across listeners.
 */
package adapter.bridge

import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.*
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoInitStatus
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdCallbacksTest {
    private val calls = ArrayList<Pair<String, List<Any?>>>()

    /**
     * Every proxy method appends its name and arguments to calls and returns null, which suits the
     * void callbacks used here.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> calls.add(method.name to args.toList()); null } as T

    @Test
    fun bidTokenReachesTheSignalListener() {
        val listener = recorder<MaxSignalCollectionListener>()
        // A token with no error should arrive as onSignalCollected with that token.
        CallbackAdapter(0, MolocoMediationAdapter(), listener).onBidTokenResult("token", null)
        // With no token, the error type should reach onSignalCollectionFailed as its name, the
        // string "UNKNOWN", not as the enum value.
        CallbackAdapter(0, MolocoMediationAdapter(), listener).onBidTokenResult(null, MolocoAdError.ErrorType.UNKNOWN)
        assertEquals(listOf("onSignalCollected" to listOf("token"), "onSignalCollectionFailed" to listOf("UNKNOWN")), calls)
    }

    @Test
    fun loadedConsentFormIsShownAndReportsDismissal() {
        CallbackAdapter(0, null, recorder<OnConsentFormDismissedListener>()).onConsentFormLoadSuccess(ConsentForm())
        // Only the dismissal is observed, and it carries a null argument.
        assertEquals(listOf("onConsentFormDismissed" to listOf(null)), calls)
    }

    @Test
    fun initialisationsReachTheirListeners() {
        val status = MolocoInitStatus()
        CallbackAdapter(0, BidonMediationAdapter(), recorder<MaxAdapter.OnCompletionListener>()).onFinished()
        CallbackAdapter(0, MolocoMediationAdapter(), recorder<MaxAdapter.OnCompletionListener>()).onMolocoInitializationStatus(status)
        val apsStatus = ApsInitializationStatus()
        CallbackAdapter(0, ApsInitConfig(), recorder<ApsInitializationListener>()).onInitializationCompleted(apsStatus)
        // The Bidon adapter's onFinished should give onCompletion with two nulls, the Moloco
        // status should become the first onCompletion argument, and the APS status should pass
        // through unchanged, in the order called.
        assertEquals(
            listOf("onCompletion" to listOf(null, null), "onCompletion" to listOf(status, null), "onInitializationCompleted" to listOf(apsStatus)),
            calls
        )
    }

    @Test
    fun audienceNetworkResultReachesTheMetaAdapter() {
        val context = RuntimeEnvironment.getApplication()
        val result = AudienceNetworkAds.InitResult()
        var got: Any? = null
        // The lambda should receive the context the adapter was built with, followed by the init
        // result.
        CallbackAdapter(0, com.appodeal.ads.adapters.meta.c { c, r -> got = listOf(c, r) }, context).onInitialized(result)
        assertEquals(listOf(context, result), got)
    }

    @Test
    fun rewardsReachTheAdapterOfTheKind() {
        val item = object : RewardItem {}
        val got = ArrayList<Any>()
        val google = OnUserEarnedRewardListener { got += "google" to it }
        val adManager = OnUserEarnedRewardListener { got += "adManager" to it }
        CallbackAdapter(21, GoogleAdManagerMediationAdapter(adManager), "unit").onUserEarnedReward(item)
        CallbackAdapter(0, GoogleMediationAdapter(google), "unit").onUserEarnedReward(item)
        // Kind 21 with the Ad Manager adapter and kind 0 with the Google adapter should each reach
        // only their own listener, as the labels and order in got show.
        assertEquals(listOf("adManager" to item, "google" to item), got)
    }

    @Test
    fun runReadsTheKeyFromTheContext() {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the key is in place before run reads the "aps"
        // preferences.
        context.getSharedPreferences("aps", 0).edit().putString("app_key", "value").commit()
        assertEquals("value", CallbackAdapter(0, "app_key", context).run())
        // A key that is not in the preferences makes run return null.
        assertNull(CallbackAdapter(0, "other", context).run())
    }
}
