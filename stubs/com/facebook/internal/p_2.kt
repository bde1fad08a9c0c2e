// Stand-in for the Facebook SDK's fetched app settings.
package com.facebook.internal

class p_2(val f: Boolean)
