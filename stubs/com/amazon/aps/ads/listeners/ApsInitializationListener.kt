// Stand-in for Amazon Publisher Services' initialisation listener.
package com.amazon.aps.ads.listeners

import com.amazon.aps.ads.model.ApsInitializationStatus

interface ApsInitializationListener {
    fun onInitializationCompleted(status: ApsInitializationStatus?)
}
