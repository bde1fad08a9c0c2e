// Stand-in for AndroidX Privacy Sandbox's coroutine adapter: a Deferred's outcome completes a completer.
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

object CoroutineAdapterKt {
    @OptIn(ExperimentalCoroutinesApi::class)
    fun a(deferred: Deferred<*>?, tag: Any?, completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        deferred!!.invokeOnCompletion { if (it == null) completer.set(deferred.getCompleted()) else completer.setException(it) }
        return tag
    }
}
