// Stand-ins for AppLovin MAX mediation adapters (Bidon, Google, Google Ad Manager, Moloco): each hands what it gets to the listener.
package com.applovin.mediation.adapters

import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoInitStatus

class BidonMediationAdapter {
    companion object {
        fun a(adapter: BidonMediationAdapter?, listener: MaxAdapter.OnCompletionListener?) = listener!!.onCompletion(null, null)
    }
}

class GoogleMediationAdapter(val rewardListener: OnUserEarnedRewardListener) {
    companion object {
        fun a(adapter: GoogleMediationAdapter?, adUnitId: String?, item: RewardItem) = adapter!!.rewardListener.onUserEarnedReward(item)
    }
}

class GoogleAdManagerMediationAdapter(val rewardListener: OnUserEarnedRewardListener) {
    companion object {
        fun a(adapter: GoogleAdManagerMediationAdapter?, adUnitId: String?, item: RewardItem) =
            adapter!!.rewardListener.onUserEarnedReward(item)
    }
}

class MolocoMediationAdapter {
    companion object {
        fun h(adapter: MolocoMediationAdapter?, listener: MaxSignalCollectionListener?, token: String?, error: MolocoAdError.ErrorType?) =
            if (token != null) listener!!.onSignalCollected(token) else listener!!.onSignalCollectionFailed(error?.name)

        fun g(adapter: MolocoMediationAdapter?, listener: MaxAdapter.OnCompletionListener?, status: MolocoInitStatus) =
            listener!!.onCompletion(status, null)
    }
}
