/*
 * A native ad, cached like any other loaded ad.
 */
package nativeads

class NativeAd
