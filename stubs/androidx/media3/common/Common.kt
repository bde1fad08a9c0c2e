// Stand-in for AndroidX Media3 common: the value types that the analytics events carry.
package androidx.media3.common

class AudioAttributes
class DeviceInfo
class FlagSet
class Metadata
class PlaybackParameters
class TrackGroup(val length: Int)
class TrackSelectionParameters
class Tracks
/**
 * Empty here; Media3's VideoSize carries width and height.
 */
class VideoSize

interface Player {
    class Commands
}
