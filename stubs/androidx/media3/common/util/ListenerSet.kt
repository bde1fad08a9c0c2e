// Stand-in for AndroidX Media3 common: the event types of a listener set.
package androidx.media3.common.util

import androidx.media3.common.FlagSet

/**
 * No members here; Media3's ListenerSet adds listeners and sends them queued events.
 */
class ListenerSet {
    interface Event<T> {
        fun invoke(listener: T)
    }

    interface IterationFinishedEvent<T> {
        fun invoke(listener: T, flags: FlagSet)
    }
}
