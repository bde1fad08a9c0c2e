// Stand-in for ExoPlayer 2's listener set event types and flag set.
package com.google.android.exoplayer2.util

class FlagSet

/**
 * Has no add, remove or event-queueing methods, unlike ExoPlayer's ListenerSet.
 */
class ListenerSet {
    interface Event<T> {
        fun invoke(listener: T)
    }

    interface IterationFinishedEvent<T> {
        fun invoke(listener: T, flags: FlagSet)
    }
}
