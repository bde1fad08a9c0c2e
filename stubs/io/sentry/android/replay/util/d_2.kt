// Stand-in for Sentry session replay's text layout interface.
package io.sentry.android.replay.util

interface d_2 {
    fun a(line: Int, offset: Int): Float
    fun b(): Int?
    fun c(line: Int): Int
    fun g(line: Int): Int
    fun getLineBottom(line: Int): Int
    fun getLineCount(): Int
    fun getLineStart(line: Int): Int
    fun getLineTop(line: Int): Int
}
