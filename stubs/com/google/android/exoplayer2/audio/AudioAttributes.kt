// Stand-in for ExoPlayer 2's audio attributes.
package com.google.android.exoplayer2.audio

/**
 * Has no usage, content type or flags, unlike ExoPlayer's AudioAttributes.
 */
class AudioAttributes
