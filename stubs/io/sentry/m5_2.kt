// Stand-in for Sentry's transaction context: its own (e) and its parent's (n) sampling decisions.
package io.sentry

import com.google.firebase.messaging.w_2

class m5_2(val e: w_2? = null, val n: w_2? = null)
