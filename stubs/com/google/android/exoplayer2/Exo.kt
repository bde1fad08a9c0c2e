// Stand-in for ExoPlayer 2's player types.
package com.google.android.exoplayer2

/**
 * Carries no speed or pitch, unlike ExoPlayer's PlaybackParameters, and Player declares no
 * methods.
 */
class PlaybackParameters

interface Player
