// Stand-in for Appodeal's Meta adapter initialiser: hands the result to its callback.
package com.appodeal.ads.adapters.meta

import android.content.Context
import com.facebook.ads.AudienceNetworkAds

class c(private val callback: (Context?, AudienceNetworkAds.InitResult?) -> Unit) {
    fun a(context: Context?, result: AudienceNetworkAds.InitResult?) = callback(context, result)
}
