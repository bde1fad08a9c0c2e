package app.notification

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import com.google.firebase.messaging.w_2
import io.sentry.BackpressureMonitor
import io.sentry.SentryOptions
import io.sentry.m5_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sampling.SamplingContext

@RunWith(RobolectricTestRunner::class)
class LayoutAndSamplingTest {
    private fun layout(text: CharSequence) = StaticLayout.Builder.obtain(text, 0, text.length, TextPaint(), 1000).build()

    @Test
    fun textLayoutAnswersFromTheLayout() {
        val text = SpannableString("Hello wide world")
        text.setSpan(ForegroundColorSpan(0x80FF0000.toInt()), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(Color.BLUE), 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val layout = layout(text)
        val params = NotificationParams(layout)
        assertEquals(Color.RED, params.b())
        assertEquals(layout.lineCount, params.getLineCount())
        assertEquals(layout.getLineVisibleEnd(0), params.c(0))
        assertEquals(0, params.g(0))
        assertEquals(layout.getPrimaryHorizontal(6), params.a(0, 6), 0f)
        assertEquals(layout.getLineBottom(0), params.getLineBottom(0))
        assertEquals(0, params.getLineStart(0))
        assertEquals(0, params.getLineTop(0))
    }

    @Test
    fun noColourForPlainOrUncolouredText() {
        assertNull(NotificationParams(layout("plain")).b())
        val underlined = SpannableString("under").apply { setSpan(UnderlineSpan(), 0, 5, 0) }
        assertNull(NotificationParams(layout(underlined)).b())
    }

    private fun sample(options: SentryOptions, context: m5_2 = m5_2()) =
        NotificationParams(options).sample(SamplingContext(context))

    @Test
    fun samplesAtTheTracesRate() {
        assertEquals(w_2(true, 1.0, true, 1.0), sample(SentryOptions(tracesSampleRate = 1.0, profilesSampleRate = 1.0)))
    }

    @Test
    fun decisionsAndRates() {
        val own = w_2(true, 0.3, false, null)
        val parent = w_2(false, 0.2, false, null)
        val options = SentryOptions(tracesSampleRate = 1.0)
        assertSame(own, sample(options, m5_2(e = own, n = parent)))
        assertSame(parent, sample(options, m5_2(n = parent)))
        assertEquals(w_2(false, 0.0, false, null), sample(SentryOptions(tracesSampleRate = 0.0)))
        assertEquals(w_2(true, 1.0, false, null), sample(SentryOptions(enableTracing = true)))
        assertEquals(w_2(false, null, false, null), sample(SentryOptions(enableTracing = false, profilesSampleRate = 1.0)))
        assertEquals(0.125, sample(SentryOptions(tracesSampleRate = 0.5, backpressureMonitor = BackpressureMonitor(2))).sampleRate!!, 0.0)
    }
}
