// Stand-in for the Yandex Mobile Ads initialisation listener.
package com.yandex.mobile.ads.common

interface InitializationListener {
    fun onInitializationCompleted()
}
