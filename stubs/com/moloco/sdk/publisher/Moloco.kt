// Stand-in for the Moloco SDK's publisher types.
package com.moloco.sdk.publisher

class MolocoAdError {
    enum class ErrorType { UNKNOWN }
}

class MolocoInitStatus

interface MolocoBidTokenListener {
    fun onBidTokenResult(bidToken: String?, errorType: MolocoAdError.ErrorType?)
}

interface MolocoInitializationListener {
    fun onMolocoInitializationStatus(status: MolocoInitStatus)
}
