// Stand-in for AppLovin MAX's adapter interface.
package com.applovin.mediation.adapter

interface MaxAdapter {
    fun interface OnCompletionListener {
        fun onCompletion(status: Any?, message: String?)
    }
}
