/*
 * Keeps the objects that have thrown in a synchronized set, so threads can mark and test them at
 * the same time; membership uses equals and hashCode.
 */
package crashshield

import android.util.Log
import java.util.Collections

/** Once an object has thrown, it is marked as crashing and its callers skip it. */
object CrashShield {
    private val crashing = Collections.synchronizedSet(HashSet<Any>())

    fun isCrashing(o: Any): Boolean = o in crashing

    fun handleThrowable(o: Any, t: Throwable) {
        crashing.add(o)
        Log.w("CrashShield", "$o is disabled after a crash", t)
    }
}
