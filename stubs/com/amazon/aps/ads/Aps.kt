// Stand-in for Amazon Publisher Services' Aps entry point.
package com.amazon.aps.ads

import android.content.Context
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus

object Aps {
    fun b(config: ApsInitConfig?, listener: ApsInitializationListener?, status: ApsInitializationStatus?) =
        listener!!.onInitializationCompleted(status)

    /** The value kept under [key] in the context's APS preferences. */
    fun c(context: Context?, key: String?): Any? = context!!.getSharedPreferences("aps", Context.MODE_PRIVATE).getString(key, null)
}
