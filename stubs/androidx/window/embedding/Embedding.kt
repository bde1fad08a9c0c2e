// Stand-in for AndroidX Window's embedding compat: split info goes to the embedding callback.
package androidx.window.embedding

class EmbeddingInterfaceCompat {
    fun interface EmbeddingCallbackInterface {
        fun onSplitInfoChanged(splitInfo: List<*>?)
    }
}

class EmbeddingCompat {
    companion object {
        fun a(callback: EmbeddingInterfaceCompat.EmbeddingCallbackInterface?, compat: EmbeddingCompat?, splitInfo: List<*>?) =
            callback!!.onSplitInfoChanged(splitInfo)
    }
}
