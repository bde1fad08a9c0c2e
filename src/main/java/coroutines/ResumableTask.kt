/*
 * Lets a caller resume a suspended coroutine with a result later.
 */
package coroutines

import kotlin.coroutines.Continuation

class ResumableTask(private val continuation: Continuation<Unit>) {
    fun resumeWith(result: Result<Unit>) = continuation.resumeWith(result)
}
