package sampling

import io.sentry.m5_2

class SamplingContext(val context: m5_2)
