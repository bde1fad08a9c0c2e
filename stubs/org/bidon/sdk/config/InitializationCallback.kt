// Stand-in for the Bidon SDK's initialisation callback.
package org.bidon.sdk.config

interface InitializationCallback {
    fun onFinished()
}
