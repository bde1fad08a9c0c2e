// Stand-in for the Facebook SDK's settings and executor.
package com.facebook

import java.util.concurrent.Executor

object d0_2 {
    object a {
        var initialized = false

        /** Throws unless the SDK is initialised. */
        fun e() = check(initialized) { "The SDK has not been initialized" }
    }

    object g {
        var autoLogAppEvents = true

        fun a() = autoLogAppEvents
    }
}

object l_2 {
    private val executor = Executor { it.run() }

    fun c() = executor
}
