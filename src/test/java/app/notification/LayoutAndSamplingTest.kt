/*
 * Checks two roles of NotificationParams. Built from a StaticLayout, it answers line, position and
 * ellipsis queries as the layout does, and it picks a dominant colour from colour spans. Built
 * from SentryOptions, it turns a SamplingContext into a TracesSamplingDecision. The helpers build
 * fresh layouts and options, so the tests share no state.
 */
package app.notification

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import io.sentry.SamplingContext
import io.sentry.SentryOptions
import io.sentry.TracesSamplingDecision
import io.sentry.TransactionContext
import io.sentry.backpressure.IBackpressureMonitor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutAndSamplingTest {
    /**
     * The builder sets no ellipsize mode, so the ellipsis count asserted below is zero.
     */
    private fun layout(text: CharSequence) = StaticLayout.Builder.obtain(text, 0, text.length, TextPaint(), 1000).build()

    @Test
    fun textLayoutAnswersFromTheLayout() {
        val text = SpannableString("Hello wide world")
        text.setSpan(ForegroundColorSpan(0x80FF0000.toInt()), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(Color.BLUE), 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val layout = layout(text)
        val params = NotificationParams(layout)
        // Red spans 10 characters and blue spans 5. The expected value is opaque Color.RED
        // although the span's alpha is 0x80, so the colour is reported with full alpha.
        assertEquals(Color.RED, params.getDominantTextColor())
        assertEquals(layout.lineCount, params.getLineCount())
        assertEquals(layout.getLineVisibleEnd(0), params.getLineVisibleEnd(0))
        assertEquals(0, params.getEllipsisCount(0))
        // The params form takes a line index as well as the offset, and a delta of 0f demands the
        // very same float.
        assertEquals(layout.getPrimaryHorizontal(6), params.getPrimaryHorizontal(0, 6), 0f)
        assertEquals(layout.getLineBottom(0), params.getLineBottom(0))
        assertEquals(0, params.getLineStart(0))
        assertEquals(0, params.getLineTop(0))
    }

    @Test
    fun noColourForPlainOrUncolouredText() {
        assertNull(NotificationParams(layout("plain")).getDominantTextColor())
        val underlined = SpannableString("under").apply { setSpan(UnderlineSpan(), 0, 5, 0) }
        // A span that sets no colour counts as no colour, just as having no spans does.
        assertNull(NotificationParams(layout(underlined)).getDominantTextColor())
    }

    private fun sample(options: SentryOptions, context: TransactionContext = TransactionContext("name", "op")) =
        NotificationParams(options).sample(SamplingContext(context, null))

    private fun options(tracesRate: Double? = null, tracing: Boolean? = null, profilesRate: Double? = null) =
        SentryOptions().apply { tracesSampleRate = tracesRate; enableTracing = tracing; profilesSampleRate = profilesRate }

    private fun TracesSamplingDecision.fields() = listOf(sampled, sampleRate, profileSampled, profileSampleRate)

    @Test
    fun samplesAtTheTracesRate() {
        assertEquals(listOf(true, 1.0, true, 1.0), sample(options(tracesRate = 1.0, profilesRate = 1.0)).fields())
    }

    @Test
    fun decisionsAndRates() {
        val own = TracesSamplingDecision(true, 0.3, false, null)
        val parent = TracesSamplingDecision(false, 0.2, false, null)
        val options = options(tracesRate = 1.0)
        // A context's own decision comes back as the same object even when a parent exists;
        // without one, the parent's decision is returned.
        assertSame(own, sample(options, TransactionContext("name", "op", parent).apply { samplingDecision = own }))
        assertSame(parent, sample(options, TransactionContext("name", "op", parent)))
        // A rate of 0.0 still reports its rate. enableTracing alone samples at 1.0. Tracing
        // disabled samples nothing, reports no rate and overrides the profiles rate.
        assertEquals(listOf(false, 0.0, false, null), sample(options(tracesRate = 0.0)).fields())
        assertEquals(listOf(true, 1.0, false, null), sample(options(tracing = true)).fields())
        assertEquals(listOf(false, null, false, null), sample(options(tracing = false, profilesRate = 1.0)).fields())
        val downsampled = options(tracesRate = 0.5).apply {
            backpressureMonitor = object : IBackpressureMonitor {
                override fun start() {}
                override fun getDownsampleFactor() = 2
            }
        }
        // The downsample factor of 2 divides the rate by 2 to the power 2, so 0.5 / 4 = 0.125.
        assertEquals(0.125, sample(downsampled).sampleRate!!, 0.0)
    }
}
