/*
 * Fills one Bundle with string values the way a push message carries them and prints each through
 * its NotificationParams getter. The output shows the parsed forms: the title set under the long
 * key but read through the short one, a body resolved from the framework string ok, "1" read as
 * true, a count, the light and vibrate arrays, and the keys that a copy without system keys keeps.
 */
package example

import android.os.Bundle
import app.notification.NotificationParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Usage example: reads a push message's notification fields. Robolectric hosts it. */
@RunWith(RobolectricTestRunner::class)
class PushMessageExample {
    @Test
    fun run() {
        val message = NotificationParams(Bundle().apply {
            putString("from", "sender")
            putString("gcm.notification.title", "Chapter 12 is out")
            putString("gcm.n.body_loc_key", "ok")
            putString("gcm.n.sticky", "1")
            putString("gcm.n.notification_count", "3")
            putString("gcm.n.light_settings", "[\"#00FF00\", 500, 1500]")
            putString("gcm.n.vibrate_timings", "[0, 250, 250, 250]")
        })
        val resources = RuntimeEnvironment.getApplication().resources
        println("title: " + message.getString("gcm.n.title"))
        println("body: " + message.getLocalizedString(resources, "android", "gcm.n.body"))
        println("sticky: " + message.getBoolean("gcm.n.sticky"))
        println("count: " + message.getInteger("gcm.n.notification_count"))
        // it[0] is the parsed colour, printed as eight hex digits; it[1] and it[2] are the on and
        // off milliseconds.
        println("light settings: " + message.getLightSettings()?.let { "colour %08X, on %d ms, off %d ms".format(it[0], it[1], it[2]) })
        println("vibrate timings: " + message.getVibrateTimings()?.joinToString())
        println("kept keys: " + message.copyWithoutSystemKeys()?.keySet()?.toList())
    }
}
