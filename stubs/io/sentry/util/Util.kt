// Stand-ins for Sentry's utilities: a per-thread random source and a non-null check.
package io.sentry.util

import java.util.Random

class m_2 {
    private val random = Random()

    /** A double in [0, 1). */
    fun b() = random.nextDouble()
}

object p_2 {
    val a: ThreadLocal<m_2> = ThreadLocal.withInitial { m_2() }
}

object j_2 {
    fun <T> b(value: T?, message: String): T = value ?: throw IllegalArgumentException(message)
}
