// Stand-in for ExoPlayer 2 analytics: each static call hands its event to the listener method it names.
package com.google.android.exoplayer2.analytics

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.FlagSet

/**
 * These methods are abstract here, while ExoPlayer gives each an empty default body, and onEvents
 * takes a FlagSet instead of AnalyticsListener.Events.
 */
interface AnalyticsListener {
    class EventTime

    fun onAudioAttributesChanged(eventTime: EventTime?, value: AudioAttributes?)
    fun onPlaybackParametersChanged(eventTime: EventTime?, value: PlaybackParameters?)
    fun onEvents(player: Player?, flags: FlagSet)
}

class DefaultAnalyticsCollector {
    companion object {
        fun z(t: AnalyticsListener.EventTime?, v: AudioAttributes?, l: AnalyticsListener?) = l!!.onAudioAttributesChanged(t, v)
        fun Z(t: AnalyticsListener.EventTime?, v: PlaybackParameters?, l: AnalyticsListener?) = l!!.onPlaybackParametersChanged(t, v)
        fun W(c: DefaultAnalyticsCollector?, p: Player?, l: AnalyticsListener?, flags: FlagSet) = l!!.onEvents(p, flags)
    }
}
