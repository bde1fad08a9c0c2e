// Stand-in for AndroidX Media3 ExoPlayer's DefaultTrackSelector: one TrackInfo per track of a group.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup

class DefaultTrackSelector {
    /**
     * Empty here; Media3's Parameters hold the selection constraints.
     */
    class Parameters

    /** [extra] is what the kind of track adds: mixed MIME type supports, or the selected audio language. */
    data class TrackInfo(val rendererIndex: Int, val group: TrackGroup, val trackIndex: Int, val support: Int, val extra: Any?) {
        interface Factory<T> {
            fun create(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): List<T>
        }
    }

    companion object {
        fun c(p: Parameters?, mixedMimeTypeSupports: IntArray?, rendererIndex: Int, group: TrackGroup, formatSupport: IntArray) =
            infos(rendererIndex, group, formatSupport, mixedMimeTypeSupports)

        fun f(p: Parameters?, selectedAudioLanguage: String?, rendererIndex: Int, group: TrackGroup, formatSupport: IntArray) =
            infos(rendererIndex, group, formatSupport, selectedAudioLanguage)

        private fun infos(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray, extra: Any?) =
            List(group.length) { TrackInfo(rendererIndex, group, it, formatSupport[it], extra) }
    }
}
