/*
 * Keeps a process-wide started flag, and a task that logs the start of automatic app events for
 * one app id.
 */
package appevents

import android.util.Log

object AutoAppEventsLogger {
    @Volatile
    var isStarted = false
}

/** kind 0 starts the automatic app events for [appId]. */
class AppIdTask(private val appId: String?, private val kind: Int) : Runnable {
    override fun run() {
        Log.i("AutoAppEventsLogger", "Automatic app events started for $appId")
    }
}
