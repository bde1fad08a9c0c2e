// Stand-in for AndroidX Media3 ExoPlayer analytics: each static call hands its event to the listener method it names.
package androidx.media3.exoplayer.analytics

import androidx.media3.common.*
import androidx.media3.common.text.CueGroup

/**
 * Every method is abstract here, so an implementation must override all of them; Media3 gives each
 * an empty default body.
 */
interface AnalyticsListener {
    /**
     * Empty here; Media3's EventTime carries the timeline and position of the event.
     */
    class EventTime

    fun onPlaybackParametersChanged(eventTime: EventTime?, value: PlaybackParameters?)
    fun onAvailableCommandsChanged(eventTime: EventTime?, value: Player.Commands?)
    fun onAudioAttributesChanged(eventTime: EventTime?, value: AudioAttributes?)
    fun onMetadata(eventTime: EventTime?, value: Metadata?)
    fun onTracksChanged(eventTime: EventTime?, value: Tracks?)
    fun onCues(eventTime: EventTime?, value: List<*>?)
    fun onDeviceInfoChanged(eventTime: EventTime?, value: DeviceInfo?)
    fun onVideoSizeChanged(eventTime: EventTime?, value: VideoSize?)
    fun onCues(eventTime: EventTime?, value: CueGroup?)
    fun onTrackSelectionParametersChanged(eventTime: EventTime?, value: TrackSelectionParameters?)
    fun onEvents(player: Player?, flags: FlagSet)
}

class DefaultAnalyticsCollector {
    companion object {
        fun U(t: AnalyticsListener.EventTime?, v: PlaybackParameters?, l: AnalyticsListener?) = l!!.onPlaybackParametersChanged(t, v)
        fun j0(t: AnalyticsListener.EventTime?, v: Player.Commands?, l: AnalyticsListener?) = l!!.onAvailableCommandsChanged(t, v)
        fun l0(t: AnalyticsListener.EventTime?, v: AudioAttributes?, l: AnalyticsListener?) = l!!.onAudioAttributesChanged(t, v)
        fun e0(t: AnalyticsListener.EventTime?, v: Metadata?, l: AnalyticsListener?) = l!!.onMetadata(t, v)
        fun h0(t: AnalyticsListener.EventTime?, v: Tracks?, l: AnalyticsListener?) = l!!.onTracksChanged(t, v)
        fun Y(t: AnalyticsListener.EventTime?, v: List<*>?, l: AnalyticsListener?) = l!!.onCues(t, v)
        fun c0(t: AnalyticsListener.EventTime?, v: DeviceInfo?, l: AnalyticsListener?) = l!!.onDeviceInfoChanged(t, v)
        fun f(t: AnalyticsListener.EventTime?, v: VideoSize?, l: AnalyticsListener?) = l!!.onVideoSizeChanged(t, v)
        fun B(t: AnalyticsListener.EventTime?, v: CueGroup?, l: AnalyticsListener?) = l!!.onCues(t, v)
        fun r(t: AnalyticsListener.EventTime?, v: TrackSelectionParameters?, l: AnalyticsListener?) = l!!.onTrackSelectionParametersChanged(t, v)
        fun G(c: DefaultAnalyticsCollector?, p: Player?, l: AnalyticsListener?, flags: FlagSet) = l!!.onEvents(p, flags)
    }
}
