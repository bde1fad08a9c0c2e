/*
 * Bundles a loaded ad with its request and the string-keyed cache meant to hold it.
 */
package adloading

import ads.AdRequest

class AdCache {
    val ads = HashMap<String, Any>()
}

class AdLoadState(val request: AdRequest, val ad: Any, val cache: AdCache)
