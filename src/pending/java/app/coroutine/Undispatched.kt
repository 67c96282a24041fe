package app.coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.v0_2

object Undispatched {
    /**
     * Invokes [block] directly and returns its final state, or [COROUTINE_SUSPENDED]
     * when the result is not available yet.
     */
    fun startUndispatchedOrReturn(
        completion: kotlinx.coroutines.internal.w_2,
        receiver: kotlinx.coroutines.internal.w_2,
        block: Function2<Any?, Any?, Any?>
    ): Any? {
        // The block's outcome, returned or thrown, is collected into one value so both cases go
        // through completion below.
        var result: Any?
        try {
            result = block(receiver, completion)
        } catch (e: Throwable) {
            result = kotlinx.coroutines.w_2(e, false)
        }
        // A suspended block hands back no value yet, so completion is not consulted here.
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val processed = completion.m0(result)
        if (processed === v0_2.b) return COROUTINE_SUSPENDED
        // A failure that comes back from completion is rethrown to the caller instead of being
        // returned.
        if (processed is kotlinx.coroutines.w_2) throw processed.a
        return v0_2.a(processed)
    }
}
