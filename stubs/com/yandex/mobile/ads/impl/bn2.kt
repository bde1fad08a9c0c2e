// Stand-in for a Yandex Mobile Ads thread factory.
package com.yandex.mobile.ads.impl

import java.util.concurrent.ThreadFactory

class bn2 : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, "bn2").apply { isDaemon = true }
}
