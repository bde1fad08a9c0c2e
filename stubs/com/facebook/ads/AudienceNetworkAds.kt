// Stand-in for Meta Audience Network's initialisation types.
package com.facebook.ads

/**
 * InitResult has no isSuccess or getMessage here, unlike the Audience Network SDK's.
 */
class AudienceNetworkAds {
    interface InitListener {
        fun onInitialized(result: InitResult?)
    }

    class InitResult
}
