package app.notification

import android.graphics.Color
import android.os.Bundle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private fun message(vararg pairs: Pair<String, String>) =
        NotificationParams(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    private fun warnings() = ShadowLog.getLogsForTag("NotificationParams").map { it.msg }

    @Test
    fun readsTypedFields() {
        val m = message(
            "gcm.n.title" to "short", "gcm.notification.title" to "long", "gcm.notification.body" to "body",
            "gcm.n.sticky" to "TRUE", "gcm.n.count" to "7", "gcm.n.event_time" to "1700", "gcm.n.list" to "[1,2]"
        )
        // Both title keys are set, and the short one wins. The body exists only under the long
        // prefix, yet it is still found through the short key.
        assertEquals("short", m.getString("gcm.n.title"))
        assertEquals("body", m.getString("gcm.n.body"))
        // "TRUE" reads as true, so case is ignored; a missing key gives false, not null.
        assertTrue(m.getBoolean("gcm.n.sticky"))
        assertFalse(m.getBoolean("gcm.n.missing"))
        assertEquals(7, m.getInteger("gcm.n.count"))
        assertEquals(1700L, m.getEventTime())
        assertEquals(2, m.getJsonArray("gcm.n.list")!!.length())
        assertEquals("title", NotificationParams.removeGcmPrefix("gcm.n.title"))
        assertEquals("from", NotificationParams.removeGcmPrefix("from"))
        // A "1" under the long 'gcm.notification.e' key sets the flag, while "true" under the
        // short key does not.
        assertTrue(NotificationParams.hasNotificationFlag(Bundle().apply { putString("gcm.notification.e", "1") }))
        assertFalse(NotificationParams.hasNotificationFlag(Bundle().apply { putString("gcm.n.e", "true") }))
    }

    @Test
    fun badValuesAreLoggedAndGiveNull() {
        val m = message("gcm.n.count" to "x", "gcm.n.event_time" to "soon", "gcm.n.list" to "[1,", "gcm.n.flag" to "1")
        assertNull(m.getInteger("gcm.n.count"))
        assertNull(m.getEventTime())
        assertNull(m.getJsonArray("gcm.n.list"))
        // "1" counts as true and logs nothing. The three failures above each log one line, naming
        // the key without its prefix.
        assertTrue(m.getBoolean("gcm.n.flag"))
        assertEquals(
            listOf(
                "Couldn't parse value of count(x) into an int",
                "Couldn't parse value of event_time(soon) into a long",
                "Malformed JSON for key list: [1,, falling back to default"
            ), warnings()
        )
    }

    @Test
    fun constructorCopiesTheBundleAndRefusesNull() {
        val bundle = Bundle().apply { putString("gcm.n.title", "a") }
        val m = NotificationParams(bundle)
        bundle.putString("gcm.n.title", "b")
        assertEquals("a", m.getString("gcm.n.title"))
        assertThrows(NullPointerException::class.java) { NotificationParams(null as Bundle?) }
    }

    @Test
    fun lightSettingsAndVibrateTimings() {
        val m = message("gcm.n.light_settings" to "[\"#FF0000\", 1000, 500]", "gcm.n.vibrate_timings" to "[100, 200, 300]")
        assertArrayEquals(intArrayOf(Color.RED, 1000, 500), m.getLightSettings())
        assertArrayEquals(longArrayOf(100, 200, 300), m.getVibrateTimings())
        assertNull(message().getLightSettings())
        assertNull(message().getVibrateTimings())
    }

    @Test
    fun invalidLightSettingsAndVibrateTimingsAreLogged() {
        // Too few elements, an unknown colour name and a colour refused as transparent each give
        // null.
        for (value in listOf("[\"#FF0000\", 1000]", "[\"nocolour\", 1, 2]", "[\"#000000\", 1, 2]")) {
            assertNull(value, message("gcm.n.light_settings" to value).getLightSettings())
        }
        assertNull(message("gcm.n.vibrate_timings" to "[100]").getVibrateTimings())
        val logged = warnings()
        // One warning per bad light setting plus one for the single-element vibrate list; only the
        // last three texts are checked.
        assertEquals(4, logged.size)
        assertTrue(logged[1], logged[1].contains("Unknown color"))
        assertTrue(logged[2], logged[2].contains("Transparent color is invalid"))
        assertTrue(logged[3], logged[3].startsWith("User defined vibrateTimings is invalid"))
    }

    @Test
    fun localizedStrings() {
        val res = RuntimeEnvironment.getApplication().resources
        val m = message(
            "gcm.n.title" to "Literal", "gcm.n.title_loc_key" to "ok",
            "gcm.n.body_loc_key" to "ok", "gcm.n.size_loc_key" to "fileSizeSuffix", "gcm.n.size_loc_args" to "[\"12\", \"MB\"]",
            "gcm.n.short_loc_key" to "fileSizeSuffix", "gcm.n.short_loc_args" to "[\"12\"]", "gcm.n.gone_loc_key" to "no_such_string"
        )
        // A literal value beats its loc key, and body resolves the framework string named ok in
        // package android.
        assertEquals("Literal", m.getLocalizedString(res, "android", "gcm.n.title"))
        assertEquals("OK", m.getLocalizedString(res, "android", "gcm.n.body"))
        // size fills both arguments into the two-placeholder fileSizeSuffix format. short gives it
        // only one argument and, like the unknown resource name, yields null.
        assertEquals("12 MB", m.getLocalizedString(res, "android", "gcm.n.size"))
        assertNull(m.getLocalizedString(res, "android", "gcm.n.short"))
        assertNull(m.getLocalizedString(res, "android", "gcm.n.gone"))
        assertNull(m.getLocalizedString(null, "android", "gcm.n.none"))
        // Null resources with no value give null; two warnings are expected in all.
        assertEquals(2, warnings().size)
    }

    @Test
    fun copyKeepsOnlyFromAndAnalyticsKeys() {
        val copy = message("from" to "sender", "google.c.a.e" to "1", "gcm.n.title" to "t", "collapse_key" to "k").copyWithoutSystemKeys()!!
        // Only 'from' and the google.c.a.e key survive; the 'gcm.n.' keys and collapse_key are
        // dropped.
        assertEquals(setOf("from", "google.c.a.e"), copy.keySet())
    }
}
