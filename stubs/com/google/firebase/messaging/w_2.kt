// Stand-in for Sentry's tracing decision (under this shortened name).
package com.google.firebase.messaging

data class w_2(val sampled: Boolean, val sampleRate: Double?, val profileSampled: Boolean, val profileSampleRate: Double?)
