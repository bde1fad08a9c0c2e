// Stand-in for AndroidX Concurrent's CallbackToFutureAdapter: a completer that completes a future.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture

class CallbackToFutureAdapter {
    fun interface Resolver<T> {
        fun attachCompleter(completer: Completer<T>): Any?
    }

    /**
     * Made directly here; AndroidX creates completers only inside getFuture.
     */
    class Completer<T> {
        val future = CompletableFuture<T>()

        fun set(value: T) = future.complete(value)

        fun setException(t: Throwable) = future.completeExceptionally(t)
    }
}
