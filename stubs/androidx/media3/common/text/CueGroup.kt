// Stand-in for AndroidX Media3 common: a group of subtitle cues.
package androidx.media3.common.text

/**
 * Empty here; Media3's CueGroup holds the cues to show.
 */
class CueGroup
