/*
 * Checks NotificationParams in its ad roles: putting loaded ads in their cache, releasing a
 * waiting latch on any task outcome, resuming a suspended coroutine when initialization completes,
 * and passing rewards to a rewarded ad's listener.
 */
package app.notification

import adformats.BannerAd
import adformats.RewardedAd
import adloading.AdCache
import adloading.AdLoadState
import ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import coroutines.ResumableTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import nativeads.NativeAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdRolesTest {
    @Test
    fun loadedAdsGoToTheCacheUnderTheRequestKey() {
        val cache = AdCache()
        val banner = BannerAd()
        NotificationParams(AdLoadState(AdRequest("slot"), banner, cache), 11).onAdLoaded()
        assertSame(banner, cache.ads["slot"])
        val native = NativeAd()
        // A second ad under the same request key replaces the first in the cache.
        NotificationParams(AdLoadState(AdRequest("slot"), native, cache), 12).onAdLoaded()
        assertSame(native, cache.ads["slot"])
    }

    @Test
    fun everyTaskOutcomeReleasesTheWaiter() {
        val outcomes = listOf<(NotificationParams) -> Unit>({ it.onSuccess("done") }, { it.onFailure(Exception()) }, { it.onCanceled() })
        for (outcome in outcomes) {
            val params = NotificationParams(26)
            // Each outcome runs on another thread; await returning true within five seconds shows
            // the latch in target was counted down.
            thread { outcome(params) }
            assertTrue((params.target as CountDownLatch).await(5, TimeUnit.SECONDS))
        }
    }

    @Test
    fun initializationResumesTheWaitingCoroutine() = runBlocking {
        var task: NotificationParams? = null
        // UNDISPATCHED runs the block at once up to suspendCoroutine, so task is set and the
        // result is still pending when async returns.
        val result = async(start = CoroutineStart.UNDISPATCHED) {
            suspendCoroutine { task = NotificationParams(ResumableTask(it), 0) }
            "resumed"
        }
        assertFalse(result.isCompleted)
        // This resumes the continuation through ResumableTask, and the coroutine then finishes
        // with "resumed".
        task!!.onInitializationCompleted()
        assertEquals("resumed", result.await())
    }

    @Test
    fun rewardReachesTheAdsListener() {
        var rewards = 0
        NotificationParams(RewardedAd { rewards++ }, 0).onUserEarnedReward(object : RewardItem {})
        assertEquals(1, rewards)
    }
}
