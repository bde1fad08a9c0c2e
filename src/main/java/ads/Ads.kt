/*
 * Defines a load-finished callback and a request identified by a string key.
 */
package ads

interface AdLoadListener {
    fun onAdLoaded()
}

class AdRequest(val key: String)
