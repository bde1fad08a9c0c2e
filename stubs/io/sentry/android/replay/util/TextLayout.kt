// Stand-in for Sentry session replay's text layout interface.
package io.sentry.android.replay.util

interface TextLayout {
    fun getPrimaryHorizontal(line: Int, offset: Int): Float
    fun getDominantTextColor(): Int?
    fun getLineVisibleEnd(line: Int): Int
    fun getEllipsisCount(line: Int): Int
    fun getLineBottom(line: Int): Int
    fun getLineCount(): Int
    fun getLineStart(line: Int): Int
    fun getLineTop(line: Int): Int
}
