/*
 * Checks CallbackAdapter's other roles: building a component inside a trace section, passing on
 * split info, completing a future from a deferred, making track infos for a track group, and
 * dispatching player analytics events to media3 and exoplayer2 listeners. Robolectric's
 * ShadowTrace shows the trace sections, and recording proxies capture the listener calls.
 */
package adapter.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.*
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import com.google.android.exoplayer2.analytics.AnalyticsListener as ExoListener
import components.ComponentSpec
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrace

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    /**
     * Building needs no stored-values controller.
     */
    private val container = RuntimeContainer(null)

    @Test
    fun buildsInsideATraceSection() {
        // The factory returns its container and the sections open while it runs, which shows the
        // build happens inside a section named by the second argument.
        val built = CallbackAdapter(0, "build", ComponentSpec { listOf(it, ShadowTrace.getCurrentSections().toList()) }).build(container)
        assertEquals(listOf(container, listOf("build")), built)
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }

    @Test
    fun aThrowingFactoryStillClosesTheSection() {
        val failing = CallbackAdapter(0, "fail", ComponentSpec { throw IllegalStateException("no") })
        assertThrows(IllegalStateException::class.java) { failing.build(container) }
        // The factory's exception propagates unchanged, yet the section is still ended: it appears
        // among the previous sections and none stays open.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
        assertEquals(listOf("fail"), ShadowTrace.getPreviousSections().toList())
    }

    @Test
    fun splitInfoReachesTheEmbeddingCallback() {
        var got: List<*>? = null
        val splits = listOf("split")
        CallbackAdapter(0, EmbeddingInterfaceCompat.EmbeddingCallbackInterface { got = it }, EmbeddingCompat()).accept(splits)
        // assertSame shows that the same list instance is passed on, not a copy.
        assertSame(splits, got)
    }

    @Test
    fun deferredOutcomeCompletesTheCompleter() {
        val value = CompletableDeferred<Any?>()
        val completer = CallbackToFutureAdapter.Completer<Any?>()
        // The deferred is completed only after attaching, so the value has to reach the future
        // through the deferred's completion rather than an immediate read; the third argument
        // comes back as the tag.
        assertEquals("tag", CallbackAdapter(0, value, "tag").attachCompleter(completer))
        value.complete(5)
        assertEquals(5, completer.future.get())
        val failing = CompletableDeferred<Any?>()
        val failed = CallbackToFutureAdapter.Completer<Any?>()
        CallbackAdapter(0, failing, "tag").attachCompleter(failed)
        val error = IllegalStateException("lost")
        failing.completeExceptionally(error)
        // A failed deferred should fail the future with the same exception, seen as the cause of
        // the ExecutionException that get throws.
        assertSame(error, assertThrows(ExecutionException::class.java) { failed.future.get() }.cause)
    }

    @Test
    fun trackInfosPerTrackOfTheGroup() {
        val group = TrackGroup(2)
        val mixed = intArrayOf(1)
        // Kind 12 should make one TrackInfo for each track index, 0 and 1, each with the first
        // argument 3, the group, the support value at that index (4, then 0) and the array given
        // as the third argument.
        val video = CallbackAdapter(12, DefaultTrackSelector.Parameters(), mixed).create(3, group, intArrayOf(4, 0))
        assertEquals(listOf(DefaultTrackSelector.TrackInfo(3, group, 0, 4, mixed), DefaultTrackSelector.TrackInfo(3, group, 1, 0, mixed)), video)
        val text = CallbackAdapter(13, DefaultTrackSelector.Parameters(), "en").create(1, group, intArrayOf(4, 4))
        // Kind 13 should put its third argument, "en", as the extra of every info.
        assertEquals(listOf("en", "en"), text.map { it.extra })
    }

    private val calls = ArrayList<Pair<String, List<Any?>>>()

    /**
     * Each call on the proxy appends its method name and arguments to calls.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> calls.add(method.name to args.toList()); null } as T

    @Test
    fun eachEventReachesItsListenerMethod() {
        val time = AnalyticsListener.EventTime()
        val exoTime = ExoListener.EventTime()
        val events = listOf(
            Triple(1, PlaybackParameters(), "onPlaybackParametersChanged"), Triple(2, Player.Commands(), "onAvailableCommandsChanged"),
            Triple(4, AudioAttributes(), "onAudioAttributesChanged"), Triple(5, Metadata(), "onMetadata"),
            Triple(6, Tracks(), "onTracksChanged"), Triple(7, listOf("cue"), "onCues"), Triple(8, DeviceInfo(), "onDeviceInfoChanged"),
            Triple(9, VideoSize(), "onVideoSizeChanged"), Triple(10, CueGroup(), "onCues"),
            Triple(11, TrackSelectionParameters(), "onTrackSelectionParametersChanged"),
            Triple(27, com.google.android.exoplayer2.audio.AudioAttributes(), "onAudioAttributesChanged"),
            Triple(3, com.google.android.exoplayer2.PlaybackParameters(), "onPlaybackParametersChanged")
        )
        // Kinds 3 and 27 use the exoplayer2 listener and event time, and the rest use the media3
        // ones; calls is cleared for each kind, so each must give exactly one call of the named
        // method with the event time and the argument.
        for ((kind, argument, method) in events) {
            calls.clear()
            val exo = kind == 27 || kind == 3
            CallbackAdapter(kind, if (exo) exoTime else time, argument).invoke(if (exo) recorder<ExoListener>() else recorder<AnalyticsListener>())
            // The kind in the message names the failing case.
            assertEquals("kind $kind", listOf(method to listOf(if (exo) exoTime else time, argument)), calls)
        }
    }

    @Test
    fun iterationFinishedReachesOnEvents() {
        val player = object : Player {}
        val flags = FlagSet()
        // The analytics collector is the second argument here and null below, yet for both players
        // only the player and the flags should reach onEvents.
        CallbackAdapter(0, DefaultAnalyticsCollector(), player).invoke(recorder<AnalyticsListener>(), flags)
        val exoPlayer = object : com.google.android.exoplayer2.Player {}
        val exoFlags = com.google.android.exoplayer2.util.FlagSet()
        CallbackAdapter(0, null, exoPlayer).invoke(recorder<ExoListener>(), exoFlags)
        assertEquals(listOf("onEvents" to listOf(player, flags), "onEvents" to listOf(exoPlayer, exoFlags)), calls)
    }
}
