// Stand-in for Amazon Publisher Services' model types.
package com.amazon.aps.ads.model

class ApsInitConfig
class ApsInitializationStatus
