/*
 * Ad formats; a rewarded ad keeps the listener that hears of rewards.
 */
package adformats

class BannerAd

class RewardedAd(val listener: Listener) {
    /** Implemented by the app to hear of a reward. */
    fun interface Listener {
        fun onUserEarnedReward()
    }
}
