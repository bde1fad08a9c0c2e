// Stand-in for AppLovin MAX's signal collection listener.
package com.applovin.mediation.adapter.listeners

interface MaxSignalCollectionListener {
    fun onSignalCollected(signal: String?)

    fun onSignalCollectionFailed(message: String?)
}
