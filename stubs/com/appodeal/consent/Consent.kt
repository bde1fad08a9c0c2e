// Stand-in for Appodeal's consent form: showing the form reports its dismissal to the listener.
package com.appodeal.consent

import android.app.Activity

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: Throwable?)
}

interface OnConsentFormLoadSuccessListener {
    fun onConsentFormLoadSuccess(form: ConsentForm?)
}

class ConsentForm {
    fun show(activity: Activity?, listener: OnConsentFormDismissedListener?) = listener?.onConsentFormDismissed(null)
}

object ConsentManager {
    fun a(activity: Activity?, listener: OnConsentFormDismissedListener?, form: ConsentForm?) = form!!.show(activity, listener)
}
