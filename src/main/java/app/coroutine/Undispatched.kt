/*
 * Runs a scope coroutine's block at once on the calling thread and maps its outcome to a value, a
 * thrown cause or COROUTINE_SUSPENDED. The file-level suppressions permit use of
 * kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState

object Undispatched {
    /**
     * Invokes [block] directly and returns its final state, or [COROUTINE_SUSPENDED]
     * when the result is not available yet.
     */
    fun startUndispatchedOrReturn(
        completion: kotlinx.coroutines.internal.ScopeCoroutine<Any?>,
        receiver: kotlinx.coroutines.internal.ScopeCoroutine<Any?>,
        block: Function2<Any?, Any?, Any?>
    ): Any? {
        var result: Any?
        try {
            result = block(receiver, completion)
        } catch (e: Throwable) {
            result = CompletedExceptionally(e, false)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val processed = completion.makeCompletingOnce(result)
        // Children still running mean the final result is not ready, so the caller suspends.
        if (processed === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (processed is CompletedExceptionally) throw processed.cause
        return processed.unboxState()
    }
}
