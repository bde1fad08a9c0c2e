/*
 * Process-wide log level, WARN unless changed.
 */
package logging

import android.util.Log

object LogConfig {
    var level = Log.WARN
}
